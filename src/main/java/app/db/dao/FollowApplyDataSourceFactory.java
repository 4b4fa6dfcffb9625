/*
 * Builds a new FollowApplyDataSource for each paging generation, wired to the DAO's database and
 * the query passed in.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.FollowApply;

public class FollowApplyDataSourceFactory extends DataSource.Factory<Integer, FollowApply> {
    public final FollowApplyDaoImpl dao;
    public final RoomSQLiteQuery query;

    public FollowApplyDataSourceFactory(FollowApplyDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource create() {
        // Changes to the follow_apply table invalidate the source; false means pages are loaded
        // without a surrounding transaction.
        return new FollowApplyDataSource(this, dao.database, this.query, false, "follow_apply");
    }
}
