package app.db.dao;

import com.netease.meowcam.model.Card;

public class CardDataSourceFactory extends z3.s.e.a<Integer, Card> {
    public final z3.u.m sqlQuery;

    public final ServiceHelper database;

    public CardDataSourceFactory(ServiceHelper database, z3.u.m sqlQuery) {
        this.database = database;
        this.sqlQuery = sqlQuery;
    }

    @Override
    public z3.s.e<Integer, Card> a() {
        CardDataSource dataSource = new CardDataSource(this, database.database, sqlQuery, false, "card");
        return dataSource;
    }
}
