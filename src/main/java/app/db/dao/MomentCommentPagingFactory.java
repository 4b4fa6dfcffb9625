/*
 * Gives the paging library a new MomentCommentRowMapperAlt for the moment_comment table on each
 * create call, built from the DAO's database and the one query passed in at construction.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.MomentComment;

public class MomentCommentPagingFactory extends DataSource.Factory<Integer, MomentComment> {

  public final MomentCommentDaoImpl database;
  public final RoomSQLiteQuery query;

  public MomentCommentPagingFactory(MomentCommentDaoImpl database, RoomSQLiteQuery query) {
    this.database = database;
    this.query = query;
  }

  @Override
  public DataSource create() {
    return new MomentCommentRowMapperAlt(this, database.__db, query, false, "moment_comment");
  }
}
