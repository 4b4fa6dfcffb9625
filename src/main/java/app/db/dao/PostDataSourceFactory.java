/*
 * Supplies a fresh PostDataSource whenever the paging library needs one, built over the stored
 * query and PostDaoImpl's database.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Post;

public class PostDataSourceFactory extends DataSource.Factory<Integer, Post> {
    public final PostDaoImpl database;
    public final RoomSQLiteQuery query;

    public PostDataSourceFactory(PostDaoImpl postDaoImpl, RoomSQLiteQuery query) {
        this.database = postDaoImpl;
        this.query = query;
    }

    @Override // z3.s.e.a
    public DataSource create() {
        // The created source watches the post table for invalidation and loads pages without a
        // wrapping transaction.
        return new PostDataSource(this, this.database.database, this.query, false, "post");
    }
}
