package app.db.dao;

import android.database.Cursor;

import app.util.common.AppUtilsKt;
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

/**
 * DAO for the post table. A Post spans 21 columns, and the column list in both adapters, the bind
 * indices, the cursor lookups and the Post constructor all share one order. Adding or moving a
 * column means changing every one of them together.
 */
public final class PostDaoImpl implements PostDao {
  public final z3.u.k database;

  public final z3.u.e<Post> insertionAdapter;

  public final z3.u.d_2<Post> updateAdapter;

  public final z3.u.p deleteByTagStatement;

  public final z3.u.p deleteByTopicTagAndTempStatement;

  public final z3.u.p deleteByIdStatement;

  public final z3.u.p deleteByTopicAndUserStatement;

  public final z3.u.p updateUserStatement;

  public PostDaoImpl(z3.u.k database) {
    this.database = database;
    // INSERT OR REPLACE replaces any row that conflicts on a unique key. The new row overwrites
    // every column of the old one, including tag and temp.
    this.insertionAdapter = new z3.u.e<Post>(database) {
      @Override
      public String b() {
        // There are twenty-one column names and twenty-one placeholders. Names must stay in the
        // same order as bind indices 1 to 21 in d().
        return new StringBuilder().append("INSERT OR REPLACE INTO `").append("post").append("` (`").append("generatedId").append("`,`").append("id").append("`,`").append("commentCount").append("`,`").append("comments").append("`,`").append("createTime").append("`,`").append("images").append("`,`").append("likeCount").append("`,`").append("shareCount").append("`,`").append("text").append("`,`").append("topic").append("`,`").append("user").append("`,`").append("isLike").append("`,`").append("hot_comments").append("`,`").append("video").append("`,`").append("timeStr").append("`,`").append("shareInfo").append("`,`").append("cate").append("`,`").append("tag").append("`,`").append("topicId").append("`,`").append("temp").append("`,`").append("userId").append("`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").toString();
      }

      @Override
      public void d(z3.w.a.f.f stmt, Post value) {
        // Bind indices are 1-based. Boxed and String fields get an explicit NULL branch, while
        // primitive fields such as commentCount are bound directly.
        if (value.generatedId == null) {
          stmt.a.bindNull(1);
        } else {
          stmt.a.bindLong(1, value.generatedId);
        }
        if (value.id == null) {
          stmt.a.bindNull(2);
        } else {
          stmt.a.bindString(2, value.id);
        }
        stmt.a.bindLong(3, value.commentCount);
        final String _tmp;
        // comments, images and hotComments are stored as JSON text from toJson and read back by
        // the list parsers in the readers below. Both sides must agree on the format. A null JSON
        // result stores SQL NULL.
        _tmp = AppUtilsKt.toJson(value.comments);
        if (_tmp == null) {
          stmt.a.bindNull(4);
        } else {
          stmt.a.bindString(4, _tmp);
        }
        stmt.a.bindLong(5, value.createTime);
        final String _tmp_1;
        _tmp_1 = AppUtilsKt.toJson(value.images);
        if (_tmp_1 == null) {
          stmt.a.bindNull(6);
        } else {
          stmt.a.bindString(6, _tmp_1);
        }
        stmt.a.bindLong(7, value.likeCount);
        stmt.a.bindLong(8, value.shareCount);
        if (value.text == null) {
          stmt.a.bindNull(9);
        } else {
          stmt.a.bindString(9, value.text);
        }
        final String _tmp_2;
        // topic, user, video and shareInfo go through toJsonObject rather than toJson. Each must
        // stay readable by the single-object parser used for its column.
        _tmp_2 = AppUtilsKt.toJsonObject(value.topic);
        if (_tmp_2 == null) {
          stmt.a.bindNull(10);
        } else {
          stmt.a.bindString(10, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AppUtilsKt.toJsonObject(value.user);
        if (_tmp_3 == null) {
          stmt.a.bindNull(11);
        } else {
          stmt.a.bindString(11, _tmp_3);
        }
        stmt.a.bindLong(12, value.isLike);
        final String _tmp_4;
        // This field is written to the column named hot_comments, not hotComments.
        _tmp_4 = AppUtilsKt.toJson(value.hotComments);
        if (_tmp_4 == null) {
          stmt.a.bindNull(13);
        } else {
          stmt.a.bindString(13, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = AppUtilsKt.toJsonObject(value.video);
        if (_tmp_5 == null) {
          stmt.a.bindNull(14);
        } else {
          stmt.a.bindString(14, _tmp_5);
        }
        if (value.timeStr == null) {
          stmt.a.bindNull(15);
        } else {
          stmt.a.bindString(15, value.timeStr);
        }
        final String _tmp_6;
        _tmp_6 = AppUtilsKt.toJsonObject(value.shareInfo);
        if (_tmp_6 == null) {
          stmt.a.bindNull(16);
        } else {
          stmt.a.bindString(16, _tmp_6);
        }
        stmt.a.bindLong(17, value.cate);
        stmt.a.bindLong(18, value.tag);
        if (value.topicId == null) {
          stmt.a.bindNull(19);
        } else {
          stmt.a.bindString(19, value.topicId);
        }
        // temp and tag are primitives and always bound, so rows written by this adapter never hold
        // NULL in them. The `temp`!=1 and `temp`=0 filters below rely on a real number being
        // present.
        stmt.a.bindLong(20, value.temp);
        if (value.userId == null) {
          stmt.a.bindNull(21);
        } else {
          stmt.a.bindString(21, value.userId);
        }
      }
    };
    // Only the row whose generatedId equals the Post's generatedId is rewritten. With a null
    // generatedId the WHERE compares against NULL, which matches no row, so nothing changes.
    this.updateAdapter = new z3.u.d_2<Post>(database) {
      @Override
      public String b() {
        // Twenty-one SET placeholders plus one in WHERE gives 22 parameters. generatedId is bound
        // at both 1 and 22.
        return new StringBuilder().append("UPDATE OR ABORT `").append("post").append("` SET `").append("generatedId").append("` = ?,`").append("id").append("` = ?,`").append("commentCount").append("` = ?,`").append("comments").append("` = ?,`").append("createTime").append("` = ?,`").append("images").append("` = ?,`").append("likeCount").append("` = ?,`").append("shareCount").append("` = ?,`").append("text").append("` = ?,`").append("topic").append("` = ?,`").append("user").append("` = ?,`").append("isLike").append("` = ?,`").append("hot_comments").append("` = ?,`").append("video").append("` = ?,`").append("timeStr").append("` = ?,`").append("shareInfo").append("` = ?,`").append("cate").append("` = ?,`").append("tag").append("` = ?,`").append("topicId").append("` = ?,`").append("temp").append("` = ?,`").append("userId").append("` = ? WHERE `").append("generatedId").append("` = ?").toString();
      }

      @Override
      public void d(z3.w.a.f.f stmt, Post value) {
        if (value.generatedId == null) {
          stmt.a.bindNull(1);
        } else {
          stmt.a.bindLong(1, value.generatedId);
        }
        if (value.id == null) {
          stmt.a.bindNull(2);
        } else {
          stmt.a.bindString(2, value.id);
        }
        stmt.a.bindLong(3, value.commentCount);
        final String _tmp;
        _tmp = AppUtilsKt.toJson(value.comments);
        if (_tmp == null) {
          stmt.a.bindNull(4);
        } else {
          stmt.a.bindString(4, _tmp);
        }
        stmt.a.bindLong(5, value.createTime);
        final String _tmp_1;
        _tmp_1 = AppUtilsKt.toJson(value.images);
        if (_tmp_1 == null) {
          stmt.a.bindNull(6);
        } else {
          stmt.a.bindString(6, _tmp_1);
        }
        stmt.a.bindLong(7, value.likeCount);
        stmt.a.bindLong(8, value.shareCount);
        if (value.text == null) {
          stmt.a.bindNull(9);
        } else {
          stmt.a.bindString(9, value.text);
        }
        final String _tmp_2;
        _tmp_2 = AppUtilsKt.toJsonObject(value.topic);
        if (_tmp_2 == null) {
          stmt.a.bindNull(10);
        } else {
          stmt.a.bindString(10, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AppUtilsKt.toJsonObject(value.user);
        if (_tmp_3 == null) {
          stmt.a.bindNull(11);
        } else {
          stmt.a.bindString(11, _tmp_3);
        }
        stmt.a.bindLong(12, value.isLike);
        final String _tmp_4;
        _tmp_4 = AppUtilsKt.toJson(value.hotComments);
        if (_tmp_4 == null) {
          stmt.a.bindNull(13);
        } else {
          stmt.a.bindString(13, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = AppUtilsKt.toJsonObject(value.video);
        if (_tmp_5 == null) {
          stmt.a.bindNull(14);
        } else {
          stmt.a.bindString(14, _tmp_5);
        }
        if (value.timeStr == null) {
          stmt.a.bindNull(15);
        } else {
          stmt.a.bindString(15, value.timeStr);
        }
        final String _tmp_6;
        _tmp_6 = AppUtilsKt.toJsonObject(value.shareInfo);
        if (_tmp_6 == null) {
          stmt.a.bindNull(16);
        } else {
          stmt.a.bindString(16, _tmp_6);
        }
        stmt.a.bindLong(17, value.cate);
        stmt.a.bindLong(18, value.tag);
        if (value.topicId == null) {
          stmt.a.bindNull(19);
        } else {
          stmt.a.bindString(19, value.topicId);
        }
        stmt.a.bindLong(20, value.temp);
        if (value.userId == null) {
          stmt.a.bindNull(21);
        } else {
          stmt.a.bindString(21, value.userId);
        }
        // Index 22 feeds the WHERE clause. It repeats the index-1 value, so the key column is set
        // to itself.
        if (value.generatedId == null) {
          stmt.a.bindNull(22);
        } else {
          stmt.a.bindLong(22, value.generatedId);
        }
      }
    };
    new AtomicBoolean(false);
    this.deleteByTagStatement = new z3.u.p(database) {
      @Override
      public String b() {
        // Rows with temp=1 survive this delete, whatever their tag.
        final String _query = "DELETE FROM post WHERE tag=? AND `temp`!=1";
        return _query;
      }
    };
    this.deleteByTopicTagAndTempStatement = new z3.u.p(database) {
      @Override
      public String b() {
        // Here temp is matched exactly, so this can remove temp=1 rows that deleteByTag and
        // deleteById keep.
        final String _query = "DELETE FROM post WHERE topicId=? and tag=? AND `temp`=?";
        return _query;
      }
    };
    this.deleteByIdStatement = new z3.u.p(database) {
      @Override
      public String b() {
        final String _query = "DELETE FROM post WHERE id = ? AND `temp`!=1";
        return _query;
      }
    };
    this.deleteByTopicAndUserStatement = new z3.u.p(database) {
      @Override
      public String b() {
        // Parameters run temp, topicId, userId, which differs from the method's argument order.
        // The binds in deleteByTopicAndUser follow the SQL, not the signature.
        final String _query = "DELETE FROM post WHERE `temp`=? AND topicId=? AND userId=?";
        return _query;
      }
    };
    new AtomicBoolean(false);
    this.updateUserStatement = new z3.u.p(database) {
      @Override
      public String b() {
        // Only rows with tag=0 and temp=0 are touched. The raw string replaces the stored user
        // JSON, so it must be in the form UserParser.parseUser reads back.
        final String _query = "UPDATE post SET user = ? WHERE userId = ? AND tag=0 AND `temp`=0";
        return _query;
      }
    };
  }

  /**
   * The whole list is written between one c() and one e(). e() sits in finally, so it runs even if
   * an element throws.
   */
  @Override
  public void insertPosts(final List<Post> data) {
    database.b();
    database.c();
    try {
      insertionAdapter.e(data);
      database.j();
    } finally {
      database.e();
    }
  }

  /**
   * A post with a null generatedId matches no row here.
   */
  @Override
  public void updatePost(final Post post) {
    database.b();
    database.c();
    try {
      updateAdapter.e(post);
      database.j();
    } finally {
      database.e();
    }
  }

  /**
   * Removes every post with this tag except those marked temp=1.
   */
  @Override
  public void deleteByTag(final int tag) {
    database.b();
    // The acquired statement is handed back through c(_stmt) in finally after e(), on every path
    // including exceptions.
    final z3.w.a.f.f _stmt = deleteByTagStatement.a();
    int _argIndex = 1;
    _stmt.a.bindLong(_argIndex, tag);
    database.c();
    try {
      _stmt.a();
      database.j();
    } finally {
      database.e();
      deleteByTagStatement.c(_stmt);
    }
  }

  @Override
  public void deleteByTopicTagAndTemp(final String topicId, final int tag, final int temp) {
    database.b();
    final z3.w.a.f.f _stmt = deleteByTopicTagAndTempStatement.a();
    int _argIndex = 1;
    // A null topicId binds SQL NULL. topicId=NULL matches nothing, so the call deletes no rows.
    if (topicId == null) {
      _stmt.a.bindNull(_argIndex);
    } else {
      _stmt.a.bindString(_argIndex, topicId);
    }
    _argIndex = 2;
    _stmt.a.bindLong(_argIndex, tag);
    _argIndex = 3;
    _stmt.a.bindLong(_argIndex, temp);
    database.c();
    try {
      _stmt.a();
      database.j();
    } finally {
      database.e();
      deleteByTopicTagAndTempStatement.c(_stmt);
    }
  }

  @Override
  public void deleteById(final String id) {
    database.b();
    final z3.w.a.f.f _stmt = deleteByIdStatement.a();
    int _argIndex = 1;
    // A null id deletes nothing, and posts with temp=1 are never removed by id.
    if (id == null) {
      _stmt.a.bindNull(_argIndex);
    } else {
      _stmt.a.bindString(_argIndex, id);
    }
    database.c();
    try {
      _stmt.a();
      database.j();
    } finally {
      database.e();
      deleteByIdStatement.c(_stmt);
    }
  }

  @Override
  public void deleteByTopicAndUser(final String topicId, final String userId, final int temp) {
    database.b();
    final z3.w.a.f.f _stmt = deleteByTopicAndUserStatement.a();
    // Binding follows the SQL order: temp at 1, topicId at 2, userId at 3. If either id is null,
    // no row matches.
    int _argIndex = 1;
    _stmt.a.bindLong(_argIndex, temp);
    _argIndex = 2;
    if (topicId == null) {
      _stmt.a.bindNull(_argIndex);
    } else {
      _stmt.a.bindString(_argIndex, topicId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.a.bindNull(_argIndex);
    } else {
      _stmt.a.bindString(_argIndex, userId);
    }
    database.c();
    try {
      _stmt.a();
      database.j();
    } finally {
      database.e();
      deleteByTopicAndUserStatement.c(_stmt);
    }
  }

  @Override
  public void updateUser(final String user, final String userId) {
    database.b();
    final z3.w.a.f.f _stmt = updateUserStatement.a();
    // user has no null branch, unlike userId, so callers must pass a value.
    int _argIndex = 1;
    _stmt.a.bindString(_argIndex, user);
    _argIndex = 2;
    // A null userId matches no rows, so nothing is updated.
    if (userId == null) {
      _stmt.a.bindNull(_argIndex);
    } else {
      _stmt.a.bindString(_argIndex, userId);
    }
    database.c();
    try {
      _stmt.a();
      database.j();
    } finally {
      database.e();
      updateUserStatement.c(_stmt);
    }
  }

  @Override
  public List<Post> getPostsById(final String id) {
    // Returns every row with this id, whatever its tag or temp. A null id yields an empty list.
    final String _sql = "SELECT * FROM post WHERE id=?";
    final z3.u.m _statement = z3.u.m.h(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.s(_argIndex);
    } else {
      _statement.u(_argIndex, id);
    }
    database.b();
    // The cursor is closed in finally, so an exception thrown by a parser mid-loop does not leave
    // it open.
    final Cursor _cursor = z3.u.u.b.a(database, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter here.
      final int _cursorIndexOfGeneratedId = y3.a.a.b.a.F(_cursor, "generatedId");
      final int _cursorIndexOfId = y3.a.a.b.a.F(_cursor, "id");
      final int _cursorIndexOfCommentCount = y3.a.a.b.a.F(_cursor, "commentCount");
      final int _cursorIndexOfComments = y3.a.a.b.a.F(_cursor, "comments");
      final int _cursorIndexOfCreateTime = y3.a.a.b.a.F(_cursor, "createTime");
      final int _cursorIndexOfImages = y3.a.a.b.a.F(_cursor, "images");
      final int _cursorIndexOfLikeCount = y3.a.a.b.a.F(_cursor, "likeCount");
      final int _cursorIndexOfShareCount = y3.a.a.b.a.F(_cursor, "shareCount");
      final int _cursorIndexOfText = y3.a.a.b.a.F(_cursor, "text");
      final int _cursorIndexOfTopic = y3.a.a.b.a.F(_cursor, "topic");
      final int _cursorIndexOfUser = y3.a.a.b.a.F(_cursor, "user");
      final int _cursorIndexOfIsLike = y3.a.a.b.a.F(_cursor, "isLike");
      final int _cursorIndexOfHotComments = y3.a.a.b.a.F(_cursor, "hot_comments");
      final int _cursorIndexOfVideo = y3.a.a.b.a.F(_cursor, "video");
      final int _cursorIndexOfTimeStr = y3.a.a.b.a.F(_cursor, "timeStr");
      final int _cursorIndexOfShareInfo = y3.a.a.b.a.F(_cursor, "shareInfo");
      final int _cursorIndexOfCate = y3.a.a.b.a.F(_cursor, "cate");
      final int _cursorIndexOfTag = y3.a.a.b.a.F(_cursor, "tag");
      final int _cursorIndexOfTopicId = y3.a.a.b.a.F(_cursor, "topicId");
      final int _cursorIndexOfTemp = y3.a.a.b.a.F(_cursor, "temp");
      final int _cursorIndexOfUserId = y3.a.a.b.a.F(_cursor, "userId");
      // getCount() only sizes the list; the loop adds exactly one Post per row.
      final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Post _item;
        final Long _tmpGeneratedId;
        // generatedId is the only numeric column that keeps NULL as null. The others are read
        // straight into primitives without a null check.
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
        // Arguments follow the 21-column order. A swap between same-typed neighbours still
        // compiles, for example likeCount and shareCount, both int.
        _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHotComments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public List<Post> getPublishedPosts() {
    // This is the same tag=0 AND temp=0 filter updateUser writes through, so both methods cover
    // the same rows.
    final String _sql = "SELECT * FROM post WHERE tag=0 AND `temp`=0";
    final z3.u.m _statement = z3.u.m.h(_sql, 0);
    database.b();
    // The row mapping below is repeated in all three readers; a column change must reach each
    // copy.
    final Cursor _cursor = z3.u.u.b.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeneratedId = y3.a.a.b.a.F(_cursor, "generatedId");
      final int _cursorIndexOfId = y3.a.a.b.a.F(_cursor, "id");
      final int _cursorIndexOfCommentCount = y3.a.a.b.a.F(_cursor, "commentCount");
      final int _cursorIndexOfComments = y3.a.a.b.a.F(_cursor, "comments");
      final int _cursorIndexOfCreateTime = y3.a.a.b.a.F(_cursor, "createTime");
      final int _cursorIndexOfImages = y3.a.a.b.a.F(_cursor, "images");
      final int _cursorIndexOfLikeCount = y3.a.a.b.a.F(_cursor, "likeCount");
      final int _cursorIndexOfShareCount = y3.a.a.b.a.F(_cursor, "shareCount");
      final int _cursorIndexOfText = y3.a.a.b.a.F(_cursor, "text");
      final int _cursorIndexOfTopic = y3.a.a.b.a.F(_cursor, "topic");
      final int _cursorIndexOfUser = y3.a.a.b.a.F(_cursor, "user");
      final int _cursorIndexOfIsLike = y3.a.a.b.a.F(_cursor, "isLike");
      final int _cursorIndexOfHotComments = y3.a.a.b.a.F(_cursor, "hot_comments");
      final int _cursorIndexOfVideo = y3.a.a.b.a.F(_cursor, "video");
      final int _cursorIndexOfTimeStr = y3.a.a.b.a.F(_cursor, "timeStr");
      final int _cursorIndexOfShareInfo = y3.a.a.b.a.F(_cursor, "shareInfo");
      final int _cursorIndexOfCate = y3.a.a.b.a.F(_cursor, "cate");
      final int _cursorIndexOfTag = y3.a.a.b.a.F(_cursor, "tag");
      final int _cursorIndexOfTopicId = y3.a.a.b.a.F(_cursor, "topicId");
      final int _cursorIndexOfTemp = y3.a.a.b.a.F(_cursor, "temp");
      final int _cursorIndexOfUserId = y3.a.a.b.a.F(_cursor, "userId");
      final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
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
        _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHotComments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public List<Post> getPublishedPostsByUser(final String userId) {
    // Same filter as getPublishedPosts, narrowed to one userId. A null userId matches no rows and
    // returns an empty list.
    final String _sql = "SELECT * FROM post WHERE userId = ? AND tag=0 AND `temp`=0";
    final z3.u.m _statement = z3.u.m.h(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.s(_argIndex);
    } else {
      _statement.u(_argIndex, userId);
    }
    database.b();
    final Cursor _cursor = z3.u.u.b.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfGeneratedId = y3.a.a.b.a.F(_cursor, "generatedId");
      final int _cursorIndexOfId = y3.a.a.b.a.F(_cursor, "id");
      final int _cursorIndexOfCommentCount = y3.a.a.b.a.F(_cursor, "commentCount");
      final int _cursorIndexOfComments = y3.a.a.b.a.F(_cursor, "comments");
      final int _cursorIndexOfCreateTime = y3.a.a.b.a.F(_cursor, "createTime");
      final int _cursorIndexOfImages = y3.a.a.b.a.F(_cursor, "images");
      final int _cursorIndexOfLikeCount = y3.a.a.b.a.F(_cursor, "likeCount");
      final int _cursorIndexOfShareCount = y3.a.a.b.a.F(_cursor, "shareCount");
      final int _cursorIndexOfText = y3.a.a.b.a.F(_cursor, "text");
      final int _cursorIndexOfTopic = y3.a.a.b.a.F(_cursor, "topic");
      final int _cursorIndexOfUser = y3.a.a.b.a.F(_cursor, "user");
      final int _cursorIndexOfIsLike = y3.a.a.b.a.F(_cursor, "isLike");
      final int _cursorIndexOfHotComments = y3.a.a.b.a.F(_cursor, "hot_comments");
      final int _cursorIndexOfVideo = y3.a.a.b.a.F(_cursor, "video");
      final int _cursorIndexOfTimeStr = y3.a.a.b.a.F(_cursor, "timeStr");
      final int _cursorIndexOfShareInfo = y3.a.a.b.a.F(_cursor, "shareInfo");
      final int _cursorIndexOfCate = y3.a.a.b.a.F(_cursor, "cate");
      final int _cursorIndexOfTag = y3.a.a.b.a.F(_cursor, "tag");
      final int _cursorIndexOfTopicId = y3.a.a.b.a.F(_cursor, "topicId");
      final int _cursorIndexOfTemp = y3.a.a.b.a.F(_cursor, "temp");
      final int _cursorIndexOfUserId = y3.a.a.b.a.F(_cursor, "userId");
      final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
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
        _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHotComments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }
}
