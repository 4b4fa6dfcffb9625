/*
 * Implements the moment comment DAO against a Room database. Inserts and updates go through entity
 * adapters that bind each field of a MomentComment to numbered statement parameters. Nested users
 * and sub-comment lists are stored as JSON text through AppUtilsKt.toJson. The delete methods
 * reuse shared prepared statements that must be acquired and then released. Every write runs
 * inside a transaction that is marked successful only after the statement finishes. Reads hand
 * their cursor to MomentCommentRowMapper.mapRows, so the columns bound here must match the columns
 * that method reads back.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.util.common.AppUtilsKt;
import com.netease.meowcam.model.MomentComment;

import java.util.List;

public final class MomentCommentDaoImpl implements MomentCommentDao {
    /**
     * This is the database every adapter and statement below is built on. It is public so that
     * MomentCommentDataSourceFactory can reach it through the DAO when it builds paged sources.
     */
    public final RoomDatabase __db;

    /**
     * Binds all fourteen columns of moment_comment for insertAll.
     */
    public final EntityInsertionAdapter<MomentComment> __insertionAdapterOfMomentComment;

    /**
     * Binds the fourteen columns plus the id for the WHERE clause, and is used by update.
     */
    public final EntityDeletionOrUpdateAdapter<MomentComment> __updateAdapterOfMomentComment;

    /**
     * These shared statements are compiled once and handed out by acquire. Each caller must
     * release its statement so that the next call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByMoment;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByMomentAndRef;

    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * All adapters and statements are created here but not compiled yet. Room prepares each one
     * the first time it is used.
     */
    public MomentCommentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMomentComment = new EntityInsertionAdapter<MomentComment>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing key replaces that row
                // instead of failing. Inserting a comment whose id already exists therefore
                // overwrites it.
                return "INSERT OR REPLACE INTO `moment_comment` (`id`,`momentId`,`text`,`createTime`,`timeStr`,`user`,`likeCount`,`isLike`,`subCommentCount`,`subComments`,`replyUser`,`refCommentId`,`isHot`,`isReply`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MomentComment value) {
                // The parameter numbers follow the column order of the INSERT: id is 1 and isReply
                // is 14. A nullable String binds NULL so that the call does not fail on null.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getMomentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMomentId());
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                stmt.bindLong(4, value.getCreateTime());
                if (value.getTimeStr() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTimeStr());
                }
                // The user is stored as JSON text. If toJson returns null, the column is set to
                // NULL.
                final String _tmp = AppUtilsKt.toJson(value.getUser());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindLong(7, value.getLikeCount());
                // isLike, subCommentCount and isReply are ints bound as longs with no null branch.
                // isHot is the only numeric field that can be NULL.
                stmt.bindLong(8, value.isLike());
                stmt.bindLong(9, value.getSubCommentCount());
                // The sub-comment list is serialized as a whole into one text column.
                // MomentCommentRowMapper reads it back with fromJsonList.
                final String _tmp_1 = AppUtilsKt.toJson(value.getSubComments());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                final String _tmp_2 = AppUtilsKt.toJson(value.getReplyUser());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_2);
                } if (value.getRefCommentId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRefCommentId());
                }
                if (value.isHot() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.isHot());
                }
                stmt.bindLong(14, value.isReply());
            }
        };
        this.__updateAdapterOfMomentComment = new EntityDeletionOrUpdateAdapter<MomentComment>(__db) {
            @Override
            public String createQuery() {
                // The SET list rewrites every column, id included. The WHERE clause picks the row
                // by the id bound at parameter 15. Because of OR ABORT, a constraint failure
                // aborts the statement rather than replacing a row.
                return "UPDATE OR ABORT `moment_comment` SET `id` = ?,`momentId` = ?,`text` = ?,`createTime` = ?,`timeStr` = ?,`user` = ?,`likeCount` = ?,`isLike` = ?,`subCommentCount` = ?,`subComments` = ?,`replyUser` = ?,`refCommentId` = ?,`isHot` = ?,`isReply` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MomentComment value) {
                // Parameters 1 to 14 are bound exactly as in the insertion adapter. Any change to
                // the columns has to be made in both adapters.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getMomentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMomentId());
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                stmt.bindLong(4, value.getCreateTime());
                if (value.getTimeStr() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTimeStr());
                }
                final String _tmp = AppUtilsKt.toJson(value.getUser());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindLong(7, value.getLikeCount());
                stmt.bindLong(8, value.isLike());
                stmt.bindLong(9, value.getSubCommentCount());
                final String _tmp_1 = AppUtilsKt.toJson(value.getSubComments());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_1);
                }
                final String _tmp_2 = AppUtilsKt.toJson(value.getReplyUser());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_2);
                }
                if (value.getRefCommentId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRefCommentId());
                }
                if (value.isHot() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.isHot());
                }
                stmt.bindLong(14, value.isReply());
                // key for the WHERE clause
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteByMoment = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every comment of one moment, whatever its refCommentId.
                final String _query = "DELETE FROM moment_comment WHERE momentId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByMomentAndRef = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes only the comments of a moment whose refCommentId equals the given value.
                final String _query = "DELETE FROM moment_comment WHERE momentId=? AND refCommentId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM moment_comment WHERE id=?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<MomentComment> posts) {
        // Blocking DAO calls are not allowed inside a suspending Room transaction, so this check
        // stops that misuse before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is inserted inside one transaction, so all rows are written or none
            // are. An empty list commits without changing anything.
            __insertionAdapterOfMomentComment.insert(posts);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when the insert throws. Because setTransactionSuccessful
            // was then skipped, the transaction rolls back.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByMoment(String momentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMoment.acquire();
        int _argIndex = 1;
        // A null momentId binds NULL. In SQL, momentId=NULL matches no row, so the call deletes
        // nothing.
        if (momentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, momentId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement goes back to the shared pool only after the transaction ends, and it
            // is released even if the delete throws.
            __preparedStmtOfDeleteByMoment.release(_stmt);
        }
    }

    @Override
    public void deleteByMomentAndRef(String momentId, String refCommentId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMomentAndRef.acquire();
        int _argIndex = 1;
        if (momentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, momentId);
        }
        // refCommentId is bound at the second placeholder. If both values are null, or either one
        // is, nothing matches and no rows are deleted.
        _argIndex = 2;
        if (refCommentId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, refCommentId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByMomentAndRef.release(_stmt);
        }
    }

    @Override
    public void deleteById(String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // A null id binds NULL, and id=NULL matches no row.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Deletes the row of this comment, matched by its id.
     */
    @Override
    public void delete(MomentComment comment) {
        // This goes through the same prepared statement as deleteById rather than an entity
        // deletion adapter. Every field of the comment except its id is ignored.
        deleteById(comment.getId());
    }

    @Override
    public void update(MomentComment comment) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the comment and runs the UPDATE. If no row has that id, nothing
            // changes, and the row count that handle returns is not used here.
            __updateAdapterOfMomentComment.handle(comment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<MomentComment> getCommentsById(String id) {
        // The query object is taken from Room's pool, sized for one argument, and goes back
        // through release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM moment_comment WHERE id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        // Passing false for the copy flag and null for the cancellation signal returns a live
        // cursor, not a copied one. That is why the cursor has to be closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The result is a list because the query is by id, so it may hold zero rows or more
            // than one.
            return MomentCommentRowMapper.mapRows(_cursor);
        } finally {
            // The cursor is closed before the query is released, and both happen even if mapping
            // throws, for example on a missing column.
            _cursor.close();
            _statement.release();
        }
    }
}
