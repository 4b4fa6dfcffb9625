/*
 * Reads and writes the post table through Room, turning each Post into 21 columns and back. Scalar
 * fields are bound directly. Comment and image lists pass through AppUtilsKt.toJson, and topic,
 * user, video and share info pass through AppUtilsKt.toJsonObject; the three list queries rebuild
 * them with the matching parser classes. The constructor builds the insert and update adapters and
 * five shared statements once, and every write method runs inside its own transaction. The paging
 * methods bind their query up front and hand it to a factory instead of running it, so from then
 * on the query lives in that factory.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.util.common.AppUtilsKt;
import androidx.paging.DataSource;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.Post;
import com.netease.meowcam.model.PostImage;
import com.netease.meowcam.model.ShareInfo;
import com.netease.meowcam.model.Topic;
import com.netease.meowcam.model.User;
import com.netease.meowcam.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PostDaoImpl implements PostDao {
  /**
   * Shared by every method here, and read directly by PostPagingFactory to build its data sources.
   */
  public final RoomDatabase database;

  /**
   * Runs the INSERT OR REPLACE built below once per Post, binding all 21 columns in the order the
   * query lists them.
   */
  public final EntityInsertionAdapter<Post> insertionAdapter;

  /**
   * Runs the full-row UPDATE built below; its bind writes the 21 columns and then generatedId
   * again for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<Post> updateAdapter;

  /**
   * Each of the five statements below is reused across calls: a method acquires it, binds fresh
   * arguments, and releases it in finally.
   */
  public final SharedSQLiteStatement deleteByTagStatement;

  public final SharedSQLiteStatement deleteByTopicTagAndTempStatement;

  public final SharedSQLiteStatement deleteByIdStatement;

  public final SharedSQLiteStatement deleteByTopicAndUserStatement;

  /**
   * Rewrites the stored user text on one author's published posts.
   */
  public final SharedSQLiteStatement updateUserStatement;

  /**
   * Builds every adapter and statement against the one database passed in, so they all share its
   * connection and transactions; no SQL runs until a method is called.
   */
  public PostDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Post>(database) {
      @Override
      public String createQuery() {
        // A conflict with an existing row replaces that row instead of aborting, so inserting a
        // Post that clashes with a stored one overwrites it. Placeholder n matches the nth column
        // named here, which is the numbering that bind uses.
        return new StringBuilder().append("INSERT OR REPLACE INTO `").append("post").append("` (`").append("generatedId").append("`,`").append("id").append("`,`").append("commentCount").append("`,`").append("comments").append("`,`").append("createTime").append("`,`").append("images").append("`,`").append("likeCount").append("`,`").append("shareCount").append("`,`").append("text").append("`,`").append("topic").append("`,`").append("user").append("`,`").append("isLike").append("`,`").append("hot_comments").append("`,`").append("video").append("`,`").append("timeStr").append("`,`").append("shareInfo").append("`,`").append("cate").append("`,`").append("tag").append("`,`").append("topicId").append("`,`").append("temp").append("`,`").append("userId").append("`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").toString();
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Nullable fields get an explicit null branch because bindLong takes a primitive long, so
        // unboxing a null Long would throw, and bindString does not accept null.
        if (value.getGeneratedId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getGeneratedId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // Primitive counts are bound straight away, since they have no null case.
        stmt.bindLong(3, value.getCommentCount());
        final String _tmp;
        // Lists are stored as the text AppUtilsKt.toJson returns, or as SQL NULL when it returns
        // null; the read methods hand this text to CommentListParser.parseCommentList.
        _tmp = AppUtilsKt.toJson(value.getComments());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // createTime is bound as a long and read back with getLong, so no precision is lost.
        stmt.bindLong(5, value.getCreateTime());
        final String _tmp_1;
        _tmp_1 = AppUtilsKt.toJson(value.getImages());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getLikeCount());
        stmt.bindLong(8, value.getShareCount());
        // text is a plain column, not JSON; a null is stored as NULL.
        if (value.getText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getText());
        }
        final String _tmp_2;
        // Single objects go through AppUtilsKt.toJsonObject instead of toJson, and
        // TopicParser.parseTopic reads this column back.
        _tmp_2 = AppUtilsKt.toJsonObject(value.getTopic());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AppUtilsKt.toJsonObject(value.getUser());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        // isLike is kept numeric: it is bound with bindLong here and read back with getInt.
        stmt.bindLong(12, value.isLike());
        final String _tmp_4;
        // Hot comments use the same list encoding as comments, stored in the hot_comments column.
        _tmp_4 = AppUtilsKt.toJson(value.getHotComments());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = AppUtilsKt.toJsonObject(value.getVideo());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        if (value.getTimeStr() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTimeStr());
        }
        final String _tmp_6;
        _tmp_6 = AppUtilsKt.toJsonObject(value.getShareInfo());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        // cate and tag are primitive ints; tag is the column the deletes and paging queries below
        // filter on, with values 0 to 4 appearing there.
        stmt.bindLong(17, value.getCate());
        stmt.bindLong(18, value.getTag());
        // topicId and userId are stored as their own columns beside the serialized topic and user,
        // which is what lets the WHERE clauses below compare them without parsing.
        if (value.getTopicId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTopicId());
        }
        // getTempFlag fills the temp column, which the delete and query filters test against 0 and
        // 1.
        stmt.bindLong(20, value.getTempFlag());
        if (value.getUserId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Post>(database) {
      @Override
      public String createQuery() {
        // Every column, generatedId included, is overwritten from the Post, and the 22nd
        // placeholder selects the row by generatedId, so only that column decides which row
        // changes. OR ABORT makes a constraint violation fail the statement.
        return new StringBuilder().append("UPDATE OR ABORT `").append("post").append("` SET `").append("generatedId").append("` = ?,`").append("id").append("` = ?,`").append("commentCount").append("` = ?,`").append("comments").append("` = ?,`").append("createTime").append("` = ?,`").append("images").append("` = ?,`").append("likeCount").append("` = ?,`").append("shareCount").append("` = ?,`").append("text").append("` = ?,`").append("topic").append("` = ?,`").append("user").append("` = ?,`").append("isLike").append("` = ?,`").append("hot_comments").append("` = ?,`").append("video").append("` = ?,`").append("timeStr").append("` = ?,`").append("shareInfo").append("` = ?,`").append("cate").append("` = ?,`").append("tag").append("` = ?,`").append("topicId").append("` = ?,`").append("temp").append("` = ?,`").append("userId").append("` = ? WHERE `").append("generatedId").append("` = ?").toString();
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Indices 1 to 21 follow the same column order as the insert bind above, so a change to
        // one must be mirrored in the other.
        if (value.getGeneratedId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getGeneratedId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.getCommentCount());
        final String _tmp;
        _tmp = AppUtilsKt.toJson(value.getComments());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getCreateTime());
        final String _tmp_1;
        _tmp_1 = AppUtilsKt.toJson(value.getImages());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getLikeCount());
        stmt.bindLong(8, value.getShareCount());
        if (value.getText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getText());
        }
        final String _tmp_2;
        _tmp_2 = AppUtilsKt.toJsonObject(value.getTopic());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AppUtilsKt.toJsonObject(value.getUser());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.isLike());
        final String _tmp_4;
        _tmp_4 = AppUtilsKt.toJson(value.getHotComments());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = AppUtilsKt.toJsonObject(value.getVideo());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        if (value.getTimeStr() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTimeStr());
        }
        final String _tmp_6;
        _tmp_6 = AppUtilsKt.toJsonObject(value.getShareInfo());
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_6);
        }
        stmt.bindLong(17, value.getCate());
        stmt.bindLong(18, value.getTag());
        if (value.getTopicId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTopicId());
        }
        stmt.bindLong(20, value.getTempFlag());
        if (value.getUserId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserId());
        }
        // Binds the WHERE value. A null generatedId matches no row, because NULL = NULL is not
        // true in SQL, so the update changes nothing.
        if (value.getGeneratedId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getGeneratedId());
        }
      }
    };
    new AtomicBoolean(false);
    this.deleteByTagStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // temp is quoted because TEMP is an SQLite keyword. Rows with temp 1 survive:
        // deleteByTag(0) removes a tag-0 row with temp 0 but keeps one with temp 1.
        final String _query = "DELETE FROM post WHERE tag=? AND `temp`!=1";
        return _query;
      }
    };
    this.deleteByTopicTagAndTempStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // This is the only delete that tests temp for equality instead of excluding temp 1.
        final String _query = "DELETE FROM post WHERE topicId=? and tag=? AND `temp`=?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Rows with temp 1 are kept even when their id matches.
        final String _query = "DELETE FROM post WHERE id = ? AND `temp`!=1";
        return _query;
      }
    };
    this.deleteByTopicAndUserStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // All three conditions must hold, so a null topicId or userId leaves every row in place.
        final String _query = "DELETE FROM post WHERE `temp`=? AND topicId=? AND userId=?";
        return _query;
      }
    };
    new AtomicBoolean(false);
    this.updateUserStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Only rows with tag 0 and temp 0 get the new user text; rows under other tags or with any
        // other temp keep the old one.
        final String _query = "UPDATE post SET user = ? WHERE userId = ? AND tag=0 AND `temp`=0";
        return _query;
      }
    };
  }

  /**
   * All posts go in one transaction: if any insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back the whole list.
   */
  @Override
  public void insertPosts(final List<Post> data) {
    // Room throws here if a suspending transaction is active, which guards this blocking call;
    // each method here makes the same check before running its SQL.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs in its own transaction like insertPosts, so a failed update leaves the row as it was.
   */
  @Override
  public void updatePost(final Post post) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(post);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByTag(final int tag) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and the release in finally returns it even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = deleteByTagStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, tag);
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the count of removed rows, which is dropped here and in the
      // other deletes, so callers cannot tell how many rows went.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // endTransaction comes before release, so the statement is returned only after the delete
      // has committed or rolled back.
      database.endTransaction();
      deleteByTagStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByTopicTagAndTemp(final String topicId, final int tag, final int temp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTopicTagAndTempStatement.acquire();
    int _argIndex = 1;
    // A null topicId binds NULL, so topicId=? matches nothing and no row is deleted.
    if (topicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tag);
    _argIndex = 3;
    // Because temp is compared with =, passing 1 removes only temp-1 rows and passing 0 removes
    // only temp-0 rows for that topic and tag.
    _stmt.bindLong(_argIndex, temp);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByTopicTagAndTempStatement.release(_stmt);
    }
  }

  @Override
  public void deleteById(final String id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which matches no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByTopicAndUser(final String topicId, final String userId, final int temp) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTopicAndUserStatement.acquire();
    int _argIndex = 1;
    // temp goes to index 1 because it is the first placeholder in this statement, unlike
    // deleteByTopicTagAndTemp, where it comes last.
    _stmt.bindLong(_argIndex, temp);
    _argIndex = 2;
    if (topicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByTopicAndUserStatement.release(_stmt);
    }
  }

  @Override
  public void updateUser(final String user, final String userId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateUserStatement.acquire();
    int _argIndex = 1;
    // user is bound without a null check, so it must not be null, since bindString rejects null.
    // It is written verbatim into the user column, which the list queries parse with
    // UserParser.parseUser, so it should be in the form that parser reads.
    _stmt.bindString(_argIndex, user);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateUserStatement.release(_stmt);
    }
  }

  /**
   * Returns every row whose id equals the argument, possibly more than one, as a new list; the
   * list is empty when none match, including for a null id.
   */
  @Override
  public List<Post> getPostsById(final String id) {
    final String _sql = "SELECT * FROM post WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    // false tells DBUtil.query not to copy the cursor, so rows are read straight from the database
    // cursor until finally closes it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column, which surfaces a schema mismatch instead of reading wrong data.
      final int _cursorIndexOfGeneratedId = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      final int _cursorIndexOfHotComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_comments");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStr");
      final int _cursorIndexOfShareInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "shareInfo");
      final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(_cursor, "cate");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // getCount sizes the list up front for the number of matched rows.
      final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row, and an empty result
      // leaves the list empty.
      while (_cursor.moveToNext()) {
        final Post _item;
        final Long _tmpGeneratedId;
        // isNull keeps a NULL generatedId as null, where a plain getLong would return a number
        // instead.
        if (_cursor.isNull(_cursorIndexOfGeneratedId)) {
          _tmpGeneratedId = null;
        } else {
          _tmpGeneratedId = _cursor.getLong(_cursorIndexOfGeneratedId);
        }
        final String _tmpId;
        // Strings need no null check, because getString returns null for a NULL column.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final List<Comment> _tmpComments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfComments);
        // The text that toJson stored in bind is rebuilt into a list here; whatever the parser
        // returns for NULL text becomes the Post's comments.
        _tmpComments = CommentListParser.parseCommentList(_tmp);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final List<PostImage> _tmpImages;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfImages);
        // Images use their own parser, PostImageListParser.parsePostImageList, on the text that
        // toJson wrote.
        _tmpImages = PostImageListParser.parsePostImageList(_tmp_1);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        final int _tmpShareCount;
        _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final Topic _tmpTopic;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTopic);
        _tmpTopic = TopicParser.parseTopic(_tmp_2);
        final User _tmpUser;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUser);
        // user is parsed from the same column that updateUser overwrites.
        _tmpUser = UserParser.parseUser(_tmp_3);
        final int _tmpIsLike;
        // isLike comes back as an int even though bind wrote it with bindLong.
        _tmpIsLike = _cursor.getInt(_cursorIndexOfIsLike);
        final List<Comment> _tmpHotComments;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHotComments);
        _tmpHotComments = CommentListParser.parseCommentList(_tmp_4);
        final Video _tmpVideo;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfVideo);
        // Video and share info come back through VideoParser and ShareInfoParser, the counterparts
        // of the toJsonObject calls in bind.
        _tmpVideo = VideoParser.parseVideo(_tmp_5);
        final String _tmpTimeStr;
        _tmpTimeStr = _cursor.getString(_cursorIndexOfTimeStr);
        final ShareInfo _tmpShareInfo;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfShareInfo);
        _tmpShareInfo = ShareInfoParser.parseShareInfo(_tmp_6);
        final int _tmpCate;
        _tmpCate = _cursor.getInt(_cursorIndexOfCate);
        final int _tmpTag;
        _tmpTag = _cursor.getInt(_cursorIndexOfTag);
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        // Arguments follow the same 21-column order as the insert, so a new column has to be added
        // to the query, both binds and this call together.
        _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHotComments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to Room's pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * There is no ORDER BY, so SQLite gives no order guarantee and callers must not rely on the list
   * order.
   */
  @Override
  public List<Post> getPublishedPosts() {
    final String _sql = "SELECT * FROM post WHERE tag=0 AND `temp`=0";
    // Zero arguments, because the filter values are written into the SQL itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeneratedId = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      final int _cursorIndexOfHotComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_comments");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStr");
      final int _cursorIndexOfShareInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "shareInfo");
      final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(_cursor, "cate");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
      // Each row is mapped exactly as in getPostsById.
      while (_cursor.moveToNext()) {
        final Post _item;
        final Long _tmpGeneratedId;
        // Same nullable handling of generatedId as in getPostsById.
        if (_cursor.isNull(_cursorIndexOfGeneratedId)) {
          _tmpGeneratedId = null;
        } else {
          _tmpGeneratedId = _cursor.getLong(_cursorIndexOfGeneratedId);
        }
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final List<Comment> _tmpComments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfComments);
        _tmpComments = CommentListParser.parseCommentList(_tmp);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final List<PostImage> _tmpImages;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfImages);
        _tmpImages = PostImageListParser.parsePostImageList(_tmp_1);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        final int _tmpShareCount;
        _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final Topic _tmpTopic;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTopic);
        _tmpTopic = TopicParser.parseTopic(_tmp_2);
        final User _tmpUser;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUser);
        _tmpUser = UserParser.parseUser(_tmp_3);
        final int _tmpIsLike;
        _tmpIsLike = _cursor.getInt(_cursorIndexOfIsLike);
        final List<Comment> _tmpHotComments;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHotComments);
        _tmpHotComments = CommentListParser.parseCommentList(_tmp_4);
        final Video _tmpVideo;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfVideo);
        _tmpVideo = VideoParser.parseVideo(_tmp_5);
        final String _tmpTimeStr;
        _tmpTimeStr = _cursor.getString(_cursorIndexOfTimeStr);
        final ShareInfo _tmpShareInfo;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfShareInfo);
        _tmpShareInfo = ShareInfoParser.parseShareInfo(_tmp_6);
        final int _tmpCate;
        _tmpCate = _cursor.getInt(_cursorIndexOfCate);
        final int _tmpTag;
        _tmpTag = _cursor.getInt(_cursorIndexOfTag);
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHotComments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same published filter as getPublishedPosts, narrowed to one userId; a null userId returns an
   * empty list.
   */
  @Override
  public List<Post> getPublishedPostsByUser(final String userId) {
    final String _sql = "SELECT * FROM post WHERE userId = ? AND tag=0 AND `temp`=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeneratedId = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      final int _cursorIndexOfHotComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_comments");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStr");
      final int _cursorIndexOfShareInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "shareInfo");
      final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(_cursor, "cate");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
      // Row mapping is identical to getPostsById.
      while (_cursor.moveToNext()) {
        final Post _item;
        final Long _tmpGeneratedId;
        if (_cursor.isNull(_cursorIndexOfGeneratedId)) {
          _tmpGeneratedId = null;
        } else {
          _tmpGeneratedId = _cursor.getLong(_cursorIndexOfGeneratedId);
        }
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final List<Comment> _tmpComments;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfComments);
        _tmpComments = CommentListParser.parseCommentList(_tmp);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final List<PostImage> _tmpImages;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfImages);
        _tmpImages = PostImageListParser.parsePostImageList(_tmp_1);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        final int _tmpShareCount;
        _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final Topic _tmpTopic;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTopic);
        _tmpTopic = TopicParser.parseTopic(_tmp_2);
        final User _tmpUser;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUser);
        _tmpUser = UserParser.parseUser(_tmp_3);
        final int _tmpIsLike;
        _tmpIsLike = _cursor.getInt(_cursorIndexOfIsLike);
        final List<Comment> _tmpHotComments;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfHotComments);
        _tmpHotComments = CommentListParser.parseCommentList(_tmp_4);
        final Video _tmpVideo;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfVideo);
        _tmpVideo = VideoParser.parseVideo(_tmp_5);
        final String _tmpTimeStr;
        _tmpTimeStr = _cursor.getString(_cursorIndexOfTimeStr);
        final ShareInfo _tmpShareInfo;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfShareInfo);
        _tmpShareInfo = ShareInfoParser.parseShareInfo(_tmp_6);
        final int _tmpCate;
        _tmpCate = _cursor.getInt(_cursorIndexOfCate);
        final int _tmpTag;
        _tmpTag = _cursor.getInt(_cursorIndexOfTag);
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        // Same constructor order as the other two mapping loops.
        _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHotComments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
        _result.add(_item);
      }
      // Returns a new list even when no row matched.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The drafts (temp 1) saved for a topic.
   */
  @Override
  public List<Post> getTempPosts(final String topicId) {
    // generatedId DESC puts the highest generatedId first, the reverse of the paging queries
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM post WHERE topicId = ? AND `temp` = ? ORDER BY generatedId DESC", 2);
    // A null topicId matches no draft, and the result is whatever mapRows produces for an empty
    // cursor.
    if (topicId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, topicId);
    }
    _statement.bindLong(2, 1);
    // Checked after binding but before the query runs, as in the other reads.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // PostRowMapper.mapRows must finish reading before it returns, because the cursor is closed
      // right after, in finally.
      return PostRowMapper.mapRows(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The community square's recommended posts (tag 0) in the order they were stored; drafts are left out.
   */
  @Override
  public DataSource.Factory<Integer, Post> recPosts() {
    // The query is acquired and bound here but not released in this method; it is handed to
    // PostDataSourceFactory together with this DAO.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM post WHERE tag = ? AND `temp` = ? ORDER BY generatedId ASC", 2);
    _statement.bindLong(1, 0);
    _statement.bindLong(2, 0);
    return new PostDataSourceFactory(this, _statement);
  }

  /**
   * The newest posts (tag 1) of a topic in the order they were stored; drafts (temp 1) are left out.
   */
  @Override
  public DataSource.Factory<Integer, Post> normalPostsByTopic(final String topicId) {
    // temp != 1 also lets through temp values other than 0 and 1, unlike recPosts, which requires
    // temp = 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM post WHERE topicId = ? AND tag = ? AND `temp` != ? ORDER BY generatedId ASC", 3);
    // A null topicId binds NULL, and topicId = NULL matches nothing, so the feed is empty.
    if (topicId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, topicId);
    }
    // Index 2 gets tag 1 and index 3 gets the excluded temp value 1; the two 1s mean different
    // things.
    _statement.bindLong(2, 1);
    _statement.bindLong(3, 1);
    return new PostDataSourceFactory(this, _statement);
  }

  /**
   * The hot posts (tag 2) of a topic in the order they were stored; drafts (temp 1) are left out.
   */
  @Override
  public DataSource.Factory<Integer, Post> topPostsByTopic(final String topicId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM post WHERE topicId = ? AND tag = ? AND `temp` != ? ORDER BY generatedId ASC", 3);
    if (topicId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, topicId);
    }
    // Same query as normalPostsByTopic with tag 2, but handed to PostDataSourceAltFactory instead
    // of PostDataSourceFactory.
    _statement.bindLong(2, 2);
    _statement.bindLong(3, 1);
    return new PostDataSourceAltFactory(this, _statement);
  }

  /**
   * The hot posts of a topic below its featured ones: the first featured post (tag 4), the other
   * featured posts (tag 3), then the hot posts (tag 2), each in the order stored; drafts are left out.
   */
  @Override
  public DataSource.Factory<Integer, Post> topPostsWithAllTagsByTopic(final String topicId) {
    // Example: rows (tag 2, generatedId 5), (tag 4, 9), (tag 3, 1) and (tag 3, 7) come out as 9,
    // 1, 7, 5, since tag DESC sorts first and generatedId only breaks ties within a tag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM post WHERE topicId = ? AND tag IN (?, ?, ?) AND `temp` != ? ORDER BY tag DESC, generatedId ASC", 5);
    if (topicId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, topicId);
    }
    // Placeholders 2 to 4 fill the IN list, and index 5 is the excluded temp value.
    _statement.bindLong(2, 4);
    _statement.bindLong(3, 3);
    _statement.bindLong(4, 2);
    _statement.bindLong(5, 1);
    // Handed to PostPagingFactory, whose data sources read through this DAO's database field.
    return new PostPagingFactory(this, _statement);
  }
}
