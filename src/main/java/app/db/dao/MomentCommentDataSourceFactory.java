/*
 * Gives the paging library a new MomentCommentRowMapper for each create call. The source reuses
 * the stored query and the DAO's database, and it watches the moment_comment table so that changes
 * there invalidate it.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.MomentComment;

public class MomentCommentDataSourceFactory extends DataSource.Factory<Integer, MomentComment> {
    public final RoomSQLiteQuery query;
    public final MomentCommentDaoImpl dao;

    public MomentCommentDataSourceFactory(MomentCommentDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, MomentComment> create() {
        return new MomentCommentRowMapper(this, dao.__db, query, false, "moment_comment");
    }
}
