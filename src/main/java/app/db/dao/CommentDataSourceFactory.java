/*
 * Gives the paging library a data source over one fixed comment query. Each call to create builds
 * a new source from the stored DAO's database and query, and that source watches the "comment"
 * table.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Comment;

public class CommentDataSourceFactory extends DataSource.Factory<Integer, Comment> {
    public final RoomSQLiteQuery query;
    public final CommentDaoImpl dao;

    public CommentDataSourceFactory(CommentDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, Comment> create() {
        return new CommentDataSource(this, dao.database, query, false, "comment");
    }
}
