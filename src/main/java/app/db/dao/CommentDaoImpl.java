package app.db.dao;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.Comment;

import java.util.List;

/**
 * Comment table access: one insertion adapter plus five prepared statements, all bound to the
 * database passed in.
 */
public final class CommentDaoImpl implements EmptyMarkerR {
    public final z3.u.k database;
    public final z3.u.e<Comment> commentInsertionAdapter;
    public final z3.u.p deleteByIdStatement;
    public final z3.u.p deleteByPostStatement;
    public final z3.u.p deleteByRefCommentStatement;
    public final z3.u.p updateLikeAnimStatement;
    public final z3.u.p updateLikeStatement;

    public CommentDaoImpl(z3.u.k db) {
        this.database = db;
        this.commentInsertionAdapter = new z3.u.e(db) {
            @Override
            public String b() {
                // OR REPLACE makes a row that collides on a unique key overwrite the stored one
                // instead of failing.
                return "INSERT OR REPLACE INTO `comment` (`generatedId`,`id`,`likeCount`,`timeStr`,`user`,`createTime`,`isLike`,`text`,`isHot`,`subCommentCount`,`subComments`,`postId`,`replyUser`,`refCommentId`,`cate`,`isReply`,`isFromHotComment`,`isLikeAnim`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(z3.w.a.f.f statement, Object obj) {
                Comment comment = (Comment) obj;
                Long generatedId = comment.generatedId;
                if (generatedId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindLong(1, generatedId.longValue());
                }
                String id = comment.id;
                if (id == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, id);
                }
                statement.a.bindLong(3, (long) comment.likeCount);
                String timeStr = comment.timeStr;
                if (timeStr == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, timeStr);
                }
                // Written as JSON text. CommentDataSource reads this column back through
                // UserParser.parseUser, so both sides must agree on the format.
                String userJson = AppUtilsKt.toJsonObject(comment.user);
                if (userJson == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, userJson);
                }
                statement.a.bindLong(6, comment.createTime);
                statement.a.bindLong(7, (long) comment.isLike);
                String text = comment.text;
                if (text == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, text);
                }
                // isHot is nullable and stays NULL in the table. CommentDataSource reads it back
                // as null.
                if (comment.isHot == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindLong(9, (long) comment.isHot.intValue());
                }
                statement.a.bindLong(10, (long) comment.subCommentCount);
                // subComments uses toJson, not toJsonObject, and is read back by
                // CommentListParser.
                String json = AppUtilsKt.toJson(comment.subComments);
                if (json == null) {
                    statement.a.bindNull(11);
                } else {
                    statement.a.bindString(11, json);
                }
                String postId = comment.postId;
                if (postId == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, postId);
                }
                String replyUserJson = AppUtilsKt.toJsonObject(comment.replyUser);
                if (replyUserJson == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, replyUserJson);
                }
                String refCommentId = comment.refCommentId;
                if (refCommentId == null) {
                    statement.a.bindNull(14);
                } else {
                    statement.a.bindString(14, refCommentId);
                }
                statement.a.bindLong(15, comment.cate);
                statement.a.bindLong(16, (long) comment.isReply);
                statement.a.bindLong(17, (long) comment.isFromHotComment);
                statement.a.bindLong(18, (long) comment.isLikeAnim);
            }
        };
        this.updateLikeStatement = new z3.u.p(db) {
            @Override // z3.u.p
            public String b() {
                // Matches on both id and isFromHotComment, so a row with the same id but the other
                // flag value is left unchanged.
                return "UPDATE comment SET isLike = ?, likeCount = ?, isLikeAnim = ? WHERE id=? AND isFromHotComment = ?";
            }
        };
        this.updateLikeAnimStatement = new z3.u.p(db) {
            @Override // z3.u.p
            public String b() {
                return "UPDATE comment SET isLikeAnim = ? WHERE id=? AND isFromHotComment = ?";
            }
        };
        this.deleteByPostStatement = new z3.u.p(db) {
            @Override // z3.u.p
            public String b() {
                return "DELETE FROM comment WHERE postId = ?";
            }
        };
        this.deleteByIdStatement = new z3.u.p(db) {
            @Override // z3.u.p
            public String b() {
                return "DELETE FROM comment WHERE id = ?";
            }
        };
        this.deleteByRefCommentStatement = new z3.u.p(db) {
            @Override // z3.u.p
            public String b() {
                return "DELETE FROM comment WHERE refCommentId = ?";
            }
        };
    }

    @Override // app.db.dao.EmptyMarkerR
    public void deleteByPost(String postId) {
        this.database.b();
        z3.w.a.f.f statement = deleteByPostStatement.a();
        // With a null postId the WHERE clause compares against NULL. That matches no row in SQL,
        // so nothing is deleted.
        if (postId == null) {
            statement.a.bindNull(1);
        } else {
            statement.a.bindString(1, postId);
        }
        this.database.c();
        try {
            statement.a();
            this.database.j();
        } catch (Throwable t) {
            this.database.e();
            this.deleteByPostStatement.c(statement);
            throw t;
        }
        this.database.e();
        z3.u.p sharedStatement = this.deleteByPostStatement;
        if (statement == sharedStatement.c_3) {
            sharedStatement.a.set(false);
        }
    }

    @Override // app.db.dao.EmptyMarkerR
    public void deleteByRefCommentId(String refCommentId) {
        this.database.b();
        z3.w.a.f.f statement = deleteByRefCommentStatement.a();
        // A null refCommentId deletes nothing, since comparing with NULL never matches.
        if (refCommentId == null) {
            statement.a.bindNull(1);
        } else {
            statement.a.bindString(1, refCommentId);
        }
        this.database.c();
        try {
            statement.a();
            this.database.j();
        } catch (Throwable t) {
            this.database.e();
            this.deleteByRefCommentStatement.c(statement);
            throw t;
        }
        this.database.e();
        z3.u.p sharedStatement = this.deleteByRefCommentStatement;
        if (statement == sharedStatement.c_3) {
            sharedStatement.a.set(false);
        }
    }

    @Override // app.db.dao.EmptyMarkerR
    public void insertAll(List<Comment> list) {
        this.database.b();
        this.database.c();
        // e() is in finally, so it runs even if one insert throws. j() is reached only after every
        // row was inserted.
        try {
            this.commentInsertionAdapter.e(list);
            this.database.j();
        } finally {
            this.database.e();
        }
    }

    @Override // app.db.dao.EmptyMarkerR
    public void updateLike(String id, int isFromHotComment, int isLike, int likeCount, int isLikeAnim) {
        this.database.b();
        z3.w.a.f.f statement = updateLikeStatement.a();
        long isLikeValue = (long) isLike;
        statement.a.bindLong(1, isLikeValue);
        statement.a.bindLong(2, (long) likeCount);
        long isLikeAnimValue = (long) isLikeAnim;
        statement.a.bindLong(3, isLikeAnimValue);
        // A null id matches no row, so the update changes nothing.
        if (id == null) {
            statement.a.bindNull(4);
        } else {
            statement.a.bindString(4, id);
        }
        long isFromHotCommentValue = (long) isFromHotComment;
        statement.a.bindLong(5, isFromHotCommentValue);
        this.database.c();
        try {
            statement.a();
            this.database.j();
        } finally {
            this.database.e();
            z3.u.p sharedStatement = this.updateLikeStatement;
            if (statement == sharedStatement.c_3) {
                sharedStatement.a.set(false);
            }
        }
    }
}
