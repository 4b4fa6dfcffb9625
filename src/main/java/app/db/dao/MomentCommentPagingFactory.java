package app.db.dao;

import com.netease.meowcam.model.MomentComment;

public class MomentCommentPagingFactory extends z3.s.e.a<Integer, MomentComment> {

  public final MomentCommentDaoImpl database;
  public final z3.u.m query;

  public MomentCommentPagingFactory(MomentCommentDaoImpl database, z3.u.m query) {
    this.database = database;
    this.query = query;
  }

  /**
   * Every call returns a fresh mapper; the DAO's __db and the stored query are shared across
   * calls.
   */
  @Override
  public z3.s.e a() {
    return new MomentCommentRowMapperAlt(this, database.__db, query, false, "moment_comment");
  }
}
