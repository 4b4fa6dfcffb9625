package app.db.dao;

import com.netease.meowcam.model.TimelineMoment;

public class MomentDataSourceFactory extends z3.s.e.a<Integer, TimelineMoment>
{
    public final MomentDao database;
    public final z3.u.m query;

    public MomentDataSourceFactory(MomentDao database, z3.u.m query)
    {
        this.database = database;
        this.query = query;
    }

    // creates a data source over the "moment" table
    @Override
    public z3.s.e a()
    {
        // Each call builds a new data source that shares the same query. "moment" is the only
        // table name passed.
        return new MomentDataSource(this, database.database, query, false, "moment");
    }
}
