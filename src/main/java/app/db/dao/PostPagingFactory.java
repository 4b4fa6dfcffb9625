/*
 * Creates a fresh PostRowMapperAlt over the post table on each create call, reusing the DAO's
 * database and the single bound query this factory was built with.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Post;

public class PostPagingFactory extends DataSource.Factory<Integer, Post> {

  public final PostDaoImpl postDao;

  public final RoomSQLiteQuery query;

  public PostPagingFactory(PostDaoImpl postDao, RoomSQLiteQuery query) {
    this.postDao = postDao;
    this.query = query;
  }

  @Override
  public DataSource create() {
    return new PostRowMapperAlt(this, postDao.database, query, false, "post");
  }
}
