/*
 * Supplies paging with card lists: every create call builds a fresh CardDataSource over the DAO's
 * database and the stored query.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Card;

public class CardDataSourceFactory extends DataSource.Factory<Integer, Card> {
    public final RoomSQLiteQuery sqlQuery;

    public final CardDaoImpl database;

    public CardDataSourceFactory(CardDaoImpl database, RoomSQLiteQuery sqlQuery) {
        this.database = database;
        this.sqlQuery = sqlQuery;
    }

    @Override
    public DataSource<Integer, Card> create() {
        CardDataSource dataSource = new CardDataSource(this, database.__db, sqlQuery, false, "card");
        return dataSource;
    }
}
