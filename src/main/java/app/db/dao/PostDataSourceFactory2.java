/*
 * Gives the paging library a new PostRowMapper each time create is called. The source runs the
 * stored query against the DAO's database and watches the post table, so changes to that table
 * invalidate it.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Post;

public class PostDataSourceFactory2 extends DataSource.Factory<Integer, Post> {

    public final PostDaoImpl dao;
    public final RoomSQLiteQuery query;

    public PostDataSourceFactory2(PostDaoImpl dao, RoomSQLiteQuery query) {
        super();
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, Post> create() {
        return new PostRowMapper(this, dao.database, query, false, "post");
    }
}
