/*
 * Stores and reads cached comments in the comment table through Room. The constructor builds one
 * insertion adapter and five shared statements. Each single-row write acquires its statement,
 * binds the arguments, runs it inside a database transaction and then releases it, while insertAll
 * binds every Comment through the adapter in one transaction. The two paging methods bind a pooled
 * read query and pass it to a DataSource factory. Users and sub-comment lists are written as JSON
 * text, so the format written here must stay readable by the parsers that CommentDataSource uses
 * to rebuild Comment objects.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.Comment;

import java.util.List;

public final class CommentDaoImpl implements CommentDao {
    public final RoomDatabase database;
    /**
     * Writes whole Comment rows. The 18 placeholders follow the column order named in the INSERT,
     * and bind() must fill them position by position in that same order.
     */
    public final EntityInsertionAdapter<Comment> commentInsertionAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteByPostStatement;
    public final SharedSQLiteStatement deleteByRefCommentStatement;
    public final SharedSQLiteStatement updateLikeAnimStatement;
    public final SharedSQLiteStatement updateLikeStatement;

    public CommentDaoImpl(RoomDatabase db) {
        this.database = db;
        this.commentInsertionAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that collides with an existing key overwrite the
                // old row instead of failing, so inserting an already cached comment again
                // refreshes it.
                return "INSERT OR REPLACE INTO `comment` (`generatedId`,`id`,`likeCount`,`timeStr`,`user`,`createTime`,`isLike`,`text`,`isHot`,`subCommentCount`,`subComments`,`postId`,`replyUser`,`refCommentId`,`cate`,`isReply`,`isFromHotComment`,`isLikeAnim`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                // Room hands the entity over as Object. Each nullable field is bound as SQL NULL
                // when absent, and primitive fields are bound directly as longs.
                Comment comment = (Comment) obj;
                Long generatedId = comment.getGeneratedId();
                if (generatedId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, generatedId.longValue());
                }
                String id = comment.getId();
                if (id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, id);
                }
                statement.bindLong(3, (long) comment.getLikeCount());
                String timeStr = comment.getTimeStr();
                if (timeStr == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, timeStr);
                }
                // The user and the reply user are written as JSON by toJsonObject and read back by
                // UserParser.parseUser, so changing one side needs the matching change on the
                // other.
                String userJson = AppUtilsKt.toJsonObject(comment.getUser());
                if (userJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, userJson);
                }
                statement.bindLong(6, comment.getCreateTime());
                statement.bindLong(7, (long) comment.isLike());
                String text = comment.getText();
                if (text == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, text);
                }
                // isHot is a boxed Integer, and a null keeps the column NULL so that it reads back
                // as null rather than 0.
                if (comment.isHot() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, (long) comment.isHot().intValue());
                }
                statement.bindLong(10, (long) comment.getSubCommentCount());
                // Sub-comments are nested into this row as a single JSON text column instead of
                // separate rows, and CommentListParser.parseCommentList decodes them on read.
                String json = AppUtilsKt.toJson(comment.getSubComments());
                if (json == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, json);
                }
                String postId = comment.getPostId();
                if (postId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, postId);
                }
                String replyUserJson = AppUtilsKt.toJsonObject(comment.getReplyUser());
                if (replyUserJson == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, replyUserJson);
                }
                String refCommentId = comment.getRefCommentId();
                if (refCommentId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, refCommentId);
                }
                statement.bindLong(15, comment.getCate());
                statement.bindLong(16, (long) comment.isReply());
                statement.bindLong(17, (long) comment.isFromHotComment());
                statement.bindLong(18, (long) comment.isLikeAnim());
            }
        };
        // Placeholder order is isLike, likeCount, isLikeAnim, id, isFromHotComment, which differs
        // from the parameter order of updateLike.
        this.updateLikeStatement = new SharedSQLiteStatement(db) {
            @Override // z3.u.p
            public String createQuery() {
                return "UPDATE comment SET isLike = ?, likeCount = ?, isLikeAnim = ? WHERE id=? AND isFromHotComment = ?";
            }
        };
        // Only rows matching both the id and the hot-list flag are changed, so the hot-list copy
        // and the normal copy of a comment are updated separately.
        this.updateLikeAnimStatement = new SharedSQLiteStatement(db) {
            @Override // z3.u.p
            public String createQuery() {
                return "UPDATE comment SET isLikeAnim = ? WHERE id=? AND isFromHotComment = ?";
            }
        };
        this.deleteByPostStatement = new SharedSQLiteStatement(db) {
            @Override // z3.u.p
            public String createQuery() {
                return "DELETE FROM comment WHERE postId = ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(db) {
            @Override // z3.u.p
            public String createQuery() {
                return "DELETE FROM comment WHERE id = ?";
            }
        };
        this.deleteByRefCommentStatement = new SharedSQLiteStatement(db) {
            @Override // z3.u.p
            public String createQuery() {
                return "DELETE FROM comment WHERE refCommentId = ?";
            }
        };
    }

    /**
     * Deletes every comment row whose postId equals the argument. A null postId binds NULL, and
     * because NULL never compares equal in SQL, nothing is deleted in that case.
     */
    @Override // app.db.dao.EmptyMarkerR
    public void deleteByPost(String postId) {
        // Room check that throws when the calling thread belongs to a suspending transaction's
        // context without holding that transaction.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByPostStatement.acquire();
        if (postId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, postId);
        }
        // If execution throws, the catch block ends the transaction without marking it successful,
        // so the delete rolls back. It also releases the statement before rethrowing. The success
        // path below repeats both steps after the commit.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.deleteByPostStatement.release(statement);
            throw t;
        }
        this.database.endTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteByPostStatement;
        sharedStatement.release(statement);
    }

    @Override
    public void deleteByRefCommentId(String refCommentId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByRefCommentStatement.acquire();
        if (refCommentId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, refCommentId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.deleteByRefCommentStatement.release(statement);
            throw t;
        }
        this.database.endTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteByRefCommentStatement;
        sharedStatement.release(statement);
    }

    @Override
    public void insertAll(List<Comment> list) {
        // Inserting the whole list in one transaction makes the batch all-or-nothing. An empty
        // list still opens and commits an empty transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // endTransaction() is in finally, so it runs even if one insert throws. setTransactionSuccessful() is reached only after every
        // row was inserted.
        try {
            this.commentInsertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateLike(String id, int isFromHotComment, int isLike, int likeCount, int isLikeAnim) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateLikeStatement.acquire();
        long isLikeValue = (long) isLike;
        statement.bindLong(1, isLikeValue);
        statement.bindLong(2, (long) likeCount);
        long isLikeAnimValue = (long) isLikeAnim;
        statement.bindLong(3, isLikeAnimValue);
        if (id == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, id);
        }
        long isFromHotCommentValue = (long) isFromHotComment;
        statement.bindLong(5, isFromHotCommentValue);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            SharedSQLiteStatement sharedStatement = this.updateLikeStatement;
            sharedStatement.release(statement);
        }
    }

    /**
     * Clears the like animation flag of the comment copy shown from the hot list or not.
     */
    @Override
    public void updateLikeAnim(String id, int isFromHotComment) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateLikeAnimStatement.acquire();
        // The 0 is a constant, so the caller supplies only the two match values, and both must
        // match for a row to change.
        statement.bindLong(1, 0L);
        if (id == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, id);
        }
        statement.bindLong(3, (long) isFromHotComment);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            updateLikeAnimStatement.release(statement);
        }
    }

    @Override
    public void deleteById(String id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteByIdStatement.release(statement);
        }
    }

    /**
     * Pages the comments of a post (isReply 0): the hot ones first, then the others in the order
     * they were stored.
     */
    @Override
    public DataSource.Factory<Integer, Comment> commentsByPost(String postId) {
        // Example: rows (hot 1, generatedId 5), (hot 0, generatedId 2) and (hot 1, generatedId 3)
        // come back in the order 3, 5, 2. Binding 0 for isReply keeps replies out of this list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM comment WHERE postId = ? AND isReply = ? ORDER BY isFromHotComment DESC, generatedId ASC", 2);
        if (postId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, postId);
        }
        _statement.bindLong(2, 0);
        // The pooled query is not released here; it goes to the factory still bound.
        return new CommentDataSourceFactory(this, _statement);
    }

    /**
     * Pages the replies (isReply 1) of one comment in the order they were stored.
     */
    @Override
    public DataSource.Factory<Integer, Comment> subCommentsByRefId(String commentId) {
        // Binding 1 for isReply keeps top-level comments out even when their refCommentId holds
        // the same value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM comment WHERE refCommentId = ? AND isReply = ? ORDER BY generatedId ASC", 2);
        if (commentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, commentId);
        }
        _statement.bindLong(2, 1);
        return new CommentPagingFactory(this, _statement);
    }
}
