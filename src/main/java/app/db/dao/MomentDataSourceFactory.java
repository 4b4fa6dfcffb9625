/*
 * Builds paging data sources for moments; each one is created over the same prepared query and
 * watches the moment table.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.TimelineMoment;

public class MomentDataSourceFactory extends DataSource.Factory<Integer, TimelineMoment>
{
    public final MomentDao database;
    public final RoomSQLiteQuery query;

    public MomentDataSourceFactory(MomentDao database, RoomSQLiteQuery query)
    {
        this.database = database;
        this.query = query;
    }

    // creates a data source over the "moment" table
    @Override
    public DataSource create()
    {
        // The cast requires the DAO to be a MomentDao_Impl, whose database field supplies the Room
        // instance.
        return new MomentDataSource(this, ((MomentDao_Impl) database).database, query, false, "moment");
    }
}
