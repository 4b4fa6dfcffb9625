package app.db.dao;

import com.netease.meowcam.model.Post;

/**
 * Each a() call builds a new mapper over the stored query.
 */
public class PostPagingFactory extends z3.s.e.a<Integer, Post> {

  public final PostDaoImpl postDao;

  public final z3.u.m query;

  public PostPagingFactory(PostDaoImpl postDao, z3.u.m query) {
    this.postDao = postDao;
    this.query = query;
  }

  /**
   * Every call returns a fresh PostRowMapperAlt; postDao.database and query are shared across
   * calls.
   */
  @Override
  public z3.s.e a() {
    return new PostRowMapperAlt(this, postDao.database, query, false, "post");
  }
}
