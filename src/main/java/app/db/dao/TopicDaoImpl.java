package app.db.dao;

import com.netease.meowcam.model.Topic;

import java.util.List;

import app.util.common.AppUtilsKt;

/**
 * Persists topics. Post lists, recTopics and shareInfo are stored as JSON text, and tagStyles goes
 * through IntListConverter.
 */
public final class TopicDaoImpl implements TopicDao {

    public final z3.u.k database;

    public final z3.u.e<Topic> insertAdapter;

    public final z3.u.d_2<Topic> updateAdapter;

    public final z3.u.p deleteByCateStatement;

    public final z3.u.p deleteByIdStatement;

    public TopicDaoImpl(z3.u.k database) {
        this.database = database;
        this.insertAdapter = new z3.u.e(database) {
            // SQL of the statement
            @Override
            public String b() {
                // 19 columns with 19 placeholders. The insert and update adapters must bind each
                // field at the same position.
                return "INSERT OR REPLACE INTO `topic` (`id`,`type`,`description`,`discussCount`,`viewCount`,`tagStyles`,`thumb`,`title`,`newPosts`,`hotPosts`,`pinnedPosts`,`shareInfo`,`recTopics`,`cate`,`ownerId`,`updateTime`,`updateTimeStr`,`latestPostDesc`,`latestPostThumb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // binds the entity's columns to the statement; lists and objects are stored as JSON
            @Override
            public void d(z3.w.a.f.f statement, Object o) {
                Topic value = (Topic) o;
                if (value.id == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, value.id);
                }
                // type is an int widened to long. discussCount, viewCount and cate are bound as
                // longs directly.
                statement.a.bindLong(2, (long) value.type);
                String text = value.description;
                if (text == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, text);
                }
                statement.a.bindLong(4, value.discussCount);
                statement.a.bindLong(5, value.viewCount);
                // Unlike the notice adapter, a null conversion result here is bound as NULL, not
                // as an empty string.
                String json = IntListConverter.listToString(value.tagStyles);
                if (json == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, json);
                }
                text = value.thumb;
                if (text == null) {
                    statement.a.bindNull(7);
                } else {
                    statement.a.bindString(7, text);
                }
                text = value.title;
                if (text == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, text);
                }
                // The four lists go through toJson, while shareInfo uses toJsonObject.
                json = AppUtilsKt.toJson(value.newPosts);
                if (json == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindString(9, json);
                }
                json = AppUtilsKt.toJson(value.hotPosts);
                if (json == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, json);
                }
                json = AppUtilsKt.toJson(value.pinnedPosts);
                if (json == null) {
                    statement.a.bindNull(11);
                } else {
                    statement.a.bindString(11, json);
                }
                json = AppUtilsKt.toJsonObject(value.shareInfo);
                if (json == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, json);
                }
                json = AppUtilsKt.toJson(value.recTopics);
                if (json == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, json);
                }
                statement.a.bindLong(14, value.cate);
                text = value.ownerId;
                if (text == null) {
                    statement.a.bindNull(15);
                } else {
                    statement.a.bindString(15, text);
                }
                // updateTime is a boxed Long. It is checked for null first, because unboxing null
                // throws NullPointerException.
                Long updateTime = value.updateTime;
                if (updateTime == null) {
                    statement.a.bindNull(16);
                } else {
                    statement.a.bindLong(16, (long) updateTime);
                }
                text = value.updateTimeStr;
                if (text == null) {
                    statement.a.bindNull(17);
                } else {
                    statement.a.bindString(17, text);
                }
                text = value.latestPostDesc;
                if (text == null) {
                    statement.a.bindNull(18);
                } else {
                    statement.a.bindString(18, text);
                }
                text = value.latestPostThumb;
                if (text == null) {
                    statement.a.bindNull(19);
                } else {
                    statement.a.bindString(19, text);
                }
            }
        };
        this.updateAdapter = new z3.u.d_2(database) {
            // SQL of the statement
            @Override
            public String b() {
                // OR ABORT makes a constraint conflict abort this statement. There are 20
                // placeholders: 1 to 19 set the columns and 20 is the id in WHERE.
                return "UPDATE OR ABORT `topic` SET `id` = ?,`type` = ?,`description` = ?,`discussCount` = ?,`viewCount` = ?,`tagStyles` = ?,`thumb` = ?,`title` = ?,`newPosts` = ?,`hotPosts` = ?,`pinnedPosts` = ?,`shareInfo` = ?,`recTopics` = ?,`cate` = ?,`ownerId` = ?,`updateTime` = ?,`updateTimeStr` = ?,`latestPostDesc` = ?,`latestPostThumb` = ? WHERE `id` = ?";
            }

            // binds the entity's columns, then its id for the WHERE clause
            @Override
            public void d(z3.w.a.f.f statement, Object o) {
                Topic value = (Topic) o;
                if (value.id == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, value.id);
                }
                statement.a.bindLong(2, (long) value.type);
                // This local holds both plain text fields and JSON results. It is reused for each
                // column in turn.
                String json = value.description;
                if (json == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, json);
                }
                statement.a.bindLong(4, value.discussCount);
                statement.a.bindLong(5, value.viewCount);
                json = IntListConverter.listToString(value.tagStyles);
                if (json == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, json);
                }
                json = value.thumb;
                if (json == null) {
                    statement.a.bindNull(7);
                } else {
                    statement.a.bindString(7, json);
                }
                json = value.title;
                if (json == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, json);
                }
                json = AppUtilsKt.toJson(value.newPosts);
                if (json == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindString(9, json);
                }
                json = AppUtilsKt.toJson(value.hotPosts);
                if (json == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, json);
                }
                json = AppUtilsKt.toJson(value.pinnedPosts);
                if (json == null) {
                    statement.a.bindNull(11);
                } else {
                    statement.a.bindString(11, json);
                }
                json = AppUtilsKt.toJsonObject(value.shareInfo);
                if (json == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, json);
                }
                json = AppUtilsKt.toJson(value.recTopics);
                if (json == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, json);
                }
                statement.a.bindLong(14, value.cate);
                json = value.ownerId;
                if (json == null) {
                    statement.a.bindNull(15);
                } else {
                    statement.a.bindString(15, json);
                }
                Long updateTime = value.updateTime;
                if (updateTime == null) {
                    statement.a.bindNull(16);
                } else {
                    statement.a.bindLong(16, (long) updateTime);
                }
                json = value.updateTimeStr;
                if (json == null) {
                    statement.a.bindNull(17);
                } else {
                    statement.a.bindString(17, json);
                }
                json = value.latestPostDesc;
                if (json == null) {
                    statement.a.bindNull(18);
                } else {
                    statement.a.bindString(18, json);
                }
                json = value.latestPostThumb;
                if (json == null) {
                    statement.a.bindNull(19);
                } else {
                    statement.a.bindString(19, json);
                }
                // The id is bound a second time, at position 20, for the WHERE clause. A topic
                // with a null id updates no row, because id = NULL is never true.
                json = value.id;
                if (json == null) {
                    statement.a.bindNull(20);
                } else {
                    statement.a.bindString(20, json);
                }
            }
        };
        this.deleteByCateStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                // Removes every topic with the given cate in a single statement.
                return "DELETE FROM topic WHERE cate=?";
            }
        };
        this.deleteByIdStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                return "DELETE FROM topic WHERE id=?";
            }
        };
    }

    @Override
    public void insertAll(List<Topic> list) {
        database.b();
        database.c();
        try {
            // The whole list is written between c() and e(). j() is reached only if all inserts
            // succeeded.
            insertAdapter.e(list);
            database.j();
        } finally {
            database.e();
        }
    }

    @Override
    public void deleteById(String topicId) {
        database.b();
        z3.w.a.f.f _stmt = deleteByIdStatement.a();
        // A null topicId binds NULL, which matches no row, so nothing is deleted.
        if (topicId == null) {
            _stmt.a.bindNull(1);
        } else {
            _stmt.a.bindString(1, topicId);
        }
        database.c();
        try {
            _stmt.a();
            database.j();
        } finally {
            // Runs in finally, so every c() is matched by an e() even if the delete throws.
            database.e();
            deleteByIdStatement.c(_stmt);
        }
    }
}
