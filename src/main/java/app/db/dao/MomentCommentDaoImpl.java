package app.db.dao;

import app.util.common.AppUtilsKt;
import com.netease.meowcam.model.MomentComment;

import java.util.List;

/**
 * DAO for the moment_comment table: batch upsert, full-row update by id, and deletes by moment or
 * by moment plus referenced comment. Both adapters bind the same 14 columns in the same order.
 */
public final class MomentCommentDaoImpl implements MomentCommentDao {
    public final z3.u.k __db;

    public final z3.u.e<MomentComment> __insertionAdapterOfMomentComment;

    public final z3.u.d_2<MomentComment> __updateAdapterOfMomentComment;

    public final z3.u.p __preparedStmtOfDeleteByMoment;

    public final z3.u.p __preparedStmtOfDeleteByMomentAndRef;

    public final z3.u.p __preparedStmtOfDeleteById;

    public MomentCommentDaoImpl(z3.u.k __db) {
        this.__db = __db;
        // INSERT OR REPLACE: a row that clashes on the primary key or a unique column is deleted
        // and the new one written. Reinserting an existing comment overwrites it instead of
        // failing.
        this.__insertionAdapterOfMomentComment = new z3.u.e<MomentComment>(__db) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `moment_comment` (`id`,`momentId`,`text`,`createTime`,`timeStr`,`user`,`likeCount`,`isLike`,`subCommentCount`,`subComments`,`replyUser`,`refCommentId`,`isHot`,`isReply`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(z3.w.a.f.f stmt, MomentComment value) {
                if (value.id == null) {
                    stmt.a.bindNull(1);
                } else {
                    stmt.a.bindString(1, value.id);
                }
                if (value.momentId == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.momentId);
                }
                if (value.text == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, value.text);
                }
                stmt.a.bindLong(4, value.createTime);
                if (value.timeStr == null) {
                    stmt.a.bindNull(5);
                } else {
                    stmt.a.bindString(5, value.timeStr);
                }
                // Nested objects are stored as JSON text. When toJson yields null, the column is
                // bound as NULL.
                final String _tmp = AppUtilsKt.toJson(value.user);
                if (_tmp == null) {
                    stmt.a.bindNull(6);
                } else {
                    stmt.a.bindString(6, _tmp);
                }
                // These counts are bound with no null check. Only isHot below gets one among the
                // numeric columns.
                stmt.a.bindLong(7, value.likeCount);
                stmt.a.bindLong(8, value.isLike);
                stmt.a.bindLong(9, value.subCommentCount);
                final String _tmp_1 = AppUtilsKt.listToJson(value.subComments);
                if (_tmp_1 == null) {
                    stmt.a.bindNull(10);
                } else {
                    stmt.a.bindString(10, _tmp_1);
                }
                final String _tmp_2 = AppUtilsKt.toJson(value.replyUser);
                if (_tmp_2 == null) {
                    stmt.a.bindNull(11);
                } else {
                    stmt.a.bindString(11, _tmp_2);
                } if (value.refCommentId == null) {
                    stmt.a.bindNull(12);
                } else {
                    stmt.a.bindString(12, value.refCommentId);
                }
                // A null isHot is stored as NULL. The row mappers check it with isNull and return
                // null, not a number.
                if (value.isHot == null) {
                    stmt.a.bindNull(13);
                } else {
                    stmt.a.bindLong(13, value.isHot);
                }
                stmt.a.bindLong(14, value.isReply);
            }
        };
        // UPDATE OR ABORT: on a constraint violation the statement stops and its changes are
        // undone, leaving the row as it was.
        this.__updateAdapterOfMomentComment = new z3.u.d_2<MomentComment>(__db) {
            @Override
            public String b() {
                return "UPDATE OR ABORT `moment_comment` SET `id` = ?,`momentId` = ?,`text` = ?,`createTime` = ?,`timeStr` = ?,`user` = ?,`likeCount` = ?,`isLike` = ?,`subCommentCount` = ?,`subComments` = ?,`replyUser` = ?,`refCommentId` = ?,`isHot` = ?,`isReply` = ? WHERE `id` = ?";
            }

            @Override
            public void d(z3.w.a.f.f stmt, MomentComment value) {
                // id is bound both here and as placeholder 15 with the same value, so the SET
                // never moves a row to another id.
                if (value.id == null) {
                    stmt.a.bindNull(1);
                } else {
                    stmt.a.bindString(1, value.id);
                }
                if (value.momentId == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.momentId);
                }
                if (value.text == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, value.text);
                }
                stmt.a.bindLong(4, value.createTime);
                if (value.timeStr == null) {
                    stmt.a.bindNull(5);
                } else {
                    stmt.a.bindString(5, value.timeStr);
                }
                final String _tmp = AppUtilsKt.toJson(value.user);
                if (_tmp == null) {
                    stmt.a.bindNull(6);
                } else {
                    stmt.a.bindString(6, _tmp);
                }
                stmt.a.bindLong(7, value.likeCount);
                stmt.a.bindLong(8, value.isLike);
                stmt.a.bindLong(9, value.subCommentCount);
                final String _tmp_1 = AppUtilsKt.listToJson(value.subComments);
                if (_tmp_1 == null) {
                    stmt.a.bindNull(10);
                } else {
                    stmt.a.bindString(10, _tmp_1);
                }
                final String _tmp_2 = AppUtilsKt.toJson(value.replyUser);
                if (_tmp_2 == null) {
                    stmt.a.bindNull(11);
                } else {
                    stmt.a.bindString(11, _tmp_2);
                }
                if (value.refCommentId == null) {
                    stmt.a.bindNull(12);
                } else {
                    stmt.a.bindString(12, value.refCommentId);
                }
                if (value.isHot == null) {
                    stmt.a.bindNull(13);
                } else {
                    stmt.a.bindLong(13, value.isHot);
                }
                stmt.a.bindLong(14, value.isReply);
                // key for the WHERE clause
                if (value.id == null) {
                    // With a null id this binds NULL, and id = NULL is never true in SQL, so the
                    // update changes no row.
                    stmt.a.bindNull(15);
                } else {
                    stmt.a.bindString(15, value.id);
                }
            }
        };
        this.__preparedStmtOfDeleteByMoment = new z3.u.p(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM moment_comment WHERE momentId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByMomentAndRef = new z3.u.p(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM moment_comment WHERE momentId=? AND refCommentId=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new z3.u.p(__db) {
            @Override
            public String b() {
                final String _query = "DELETE FROM moment_comment WHERE id=?";
                return _query;
            }
        };
    }

    /**
     * The whole list goes through one c()/j()/e() bracket. j() is reached only if e(posts) returns
     * without throwing; e() runs in every case.
     */
    @Override
    public void insertAll(List<MomentComment> posts) {
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfMomentComment.e(posts);
            __db.j();
        } finally {
            __db.e();
        }
    }



    /**
     * A null momentId binds NULL, and momentId=NULL matches no row, so nothing is deleted.
     */
    @Override
    public void deleteByMoment(String momentId) {
        __db.b();
        // The statement from a() is passed to c(_stmt) in the finally block, so that call happens
        // even when execution throws.
        final z3.w.a.f.f _stmt = __preparedStmtOfDeleteByMoment.a();
        int _argIndex = 1;
        if (momentId == null) {
            _stmt.a.bindNull(_argIndex);
        } else {
            _stmt.a.bindString(_argIndex, momentId);
        }
        // Arguments are bound before the bracket opens. j() runs only when _stmt.a() did not
        // throw.
        __db.c();
        try {
            _stmt.a();
            __db.j();
        } finally {
            __db.e();
            __preparedStmtOfDeleteByMoment.c(_stmt);
        }
    }

    /**
     * Removes only rows matching both values. A NULL refCommentId in a row, or a null argument,
     * never compares equal, so comments without a ref cannot be removed here.
     */
    @Override
    public void deleteByMomentAndRef(String momentId, String refCommentId) {
        __db.b();
        final z3.w.a.f.f _stmt = __preparedStmtOfDeleteByMomentAndRef.a();
        int _argIndex = 1;
        if (momentId == null) {
            _stmt.a.bindNull(_argIndex);
        } else {
            _stmt.a.bindString(_argIndex, momentId);
        }
        // momentId is placeholder 1 and refCommentId placeholder 2, the order they appear in the
        // SQL.
        _argIndex = 2;
        if (refCommentId == null) {
            _stmt.a.bindNull(_argIndex);
        } else {
            _stmt.a.bindString(_argIndex, refCommentId);
        }
        __db.c();
        try {
            _stmt.a();
            __db.j();
        } finally {
            __db.e();
            __preparedStmtOfDeleteByMomentAndRef.c(_stmt);
        }
    }

}
