/*
 * Persists Topic objects in the topic table through Room and reads them back. Post lists,
 * recommended topics and share info are written as JSON text, and tag styles go through
 * IntListConverter. Reading is passed to TopicDataSource.mapRows, and paging to
 * TopicDataSourceFactory. The constructor compiles the insert and update adapters and the two
 * delete statements once. Each write method wraps its statement in a transaction that rolls back
 * if the statement throws, and every method is blocking.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.netease.meowcam.model.Topic;

import java.util.List;

import app.util.common.AppUtilsKt;

public final class TopicDaoImpl implements TopicDao {

    public final RoomDatabase database;

    /**
     * Inserts with OR REPLACE, so storing a topic whose key is already present overwrites it
     * instead of failing.
     */
    public final EntityInsertionAdapter<Topic> insertAdapter;

    /**
     * Updates an existing row matched by id; OR ABORT makes a constraint violation fail the
     * statement rather than replace another row.
     */
    public final EntityDeletionOrUpdateAdapter<Topic> updateAdapter;

    /**
     * Shared DELETE statements; callers acquire one, bind it and release it once the transaction
     * ends.
     */
    public final SharedSQLiteStatement deleteByCateStatement;

    public final SharedSQLiteStatement deleteByIdStatement;

    public TopicDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                // Nineteen columns, listed in the same order as the bind indexes below; adding a
                // column means changing both the list and the binds.
                return "INSERT OR REPLACE INTO `topic` (`id`,`type`,`description`,`discussCount`,`viewCount`,`tagStyles`,`thumb`,`title`,`newPosts`,`hotPosts`,`pinnedPosts`,`shareInfo`,`recTopics`,`cate`,`ownerId`,`updateTime`,`updateTimeStr`,`latestPostDesc`,`latestPostThumb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // binds the entity's columns to the statement; lists and objects are stored as JSON
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Topic value = (Topic) o;
                // Each nullable field is bound as SQL NULL when absent rather than as an empty
                // string.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                // type, the counts and cate are primitive numbers and are always bound as values.
                statement.bindLong(2, (long) value.getType());
                String text = value.getDescription();
                if (text == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, text);
                }
                statement.bindLong(4, value.getDiscussCount());
                statement.bindLong(5, value.getViewCount());
                // Tag styles go through IntListConverter; a null result stores NULL.
                String json = IntListConverter.listToString(value.getTagStyles());
                if (json == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, json);
                }
                text = value.getThumb();
                if (text == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, text);
                }
                text = value.getTitle();
                if (text == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, text);
                }
                // Post lists and recommended topics are written with toJson and share info with
                // toJsonObject; either one returning null stores NULL.
                json = AppUtilsKt.toJson(value.getNewPosts());
                if (json == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, json);
                }
                json = AppUtilsKt.toJson(value.getHotPosts());
                if (json == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, json);
                }
                json = AppUtilsKt.toJson(value.getPinnedPosts());
                if (json == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, json);
                }
                json = AppUtilsKt.toJsonObject(value.getShareInfo());
                if (json == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, json);
                }
                json = AppUtilsKt.toJson(value.getRecTopics());
                if (json == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, json);
                }
                statement.bindLong(14, value.getCate());
                text = value.getOwnerId();
                if (text == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, text);
                }
                // updateTime is a boxed Long, so a missing time stays NULL instead of being
                // unboxed, which would throw.
                Long updateTime = value.getUpdateTime();
                if (updateTime == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, (long) updateTime);
                }
                text = value.getUpdateTimeStr();
                if (text == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, text);
                }
                text = value.getLatestPostDesc();
                if (text == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, text);
                }
                text = value.getLatestPostThumb();
                if (text == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, text);
                }
            }
        };
        // Unlike the insert adapter, its handle method reports how many rows changed, and update
        // passes that count back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                // Twenty placeholders: the nineteen SET values, then the id again for the WHERE
                // clause.
                return "UPDATE OR ABORT `topic` SET `id` = ?,`type` = ?,`description` = ?,`discussCount` = ?,`viewCount` = ?,`tagStyles` = ?,`thumb` = ?,`title` = ?,`newPosts` = ?,`hotPosts` = ?,`pinnedPosts` = ?,`shareInfo` = ?,`recTopics` = ?,`cate` = ?,`ownerId` = ?,`updateTime` = ?,`updateTimeStr` = ?,`latestPostDesc` = ?,`latestPostThumb` = ? WHERE `id` = ?";
            }

            // binds the entity's columns, then its id for the WHERE clause
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Topic value = (Topic) o;
                // Binding mirrors the insert adapter index for index, so a change to one must also
                // be made to the other.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                statement.bindLong(2, (long) value.getType());
                String json = value.getDescription();
                if (json == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, json);
                }
                statement.bindLong(4, value.getDiscussCount());
                statement.bindLong(5, value.getViewCount());
                json = IntListConverter.listToString(value.getTagStyles());
                if (json == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, json);
                }
                json = value.getThumb();
                if (json == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, json);
                }
                json = value.getTitle();
                if (json == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, json);
                }
                json = AppUtilsKt.toJson(value.getNewPosts());
                if (json == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, json);
                }
                json = AppUtilsKt.toJson(value.getHotPosts());
                if (json == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, json);
                }
                json = AppUtilsKt.toJson(value.getPinnedPosts());
                if (json == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, json);
                }
                json = AppUtilsKt.toJsonObject(value.getShareInfo());
                if (json == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, json);
                }
                json = AppUtilsKt.toJson(value.getRecTopics());
                if (json == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, json);
                }
                statement.bindLong(14, value.getCate());
                json = value.getOwnerId();
                if (json == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, json);
                }
                Long updateTime = value.getUpdateTime();
                if (updateTime == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, (long) updateTime);
                }
                json = value.getUpdateTimeStr();
                if (json == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, json);
                }
                json = value.getLatestPostDesc();
                if (json == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, json);
                }
                json = value.getLatestPostThumb();
                if (json == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, json);
                }
                // The id is bound twice, as the new value and as the match, so an update never
                // changes a topic's id; a null id matches no row.
                json = value.getId();
                if (json == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, json);
                }
            }
        };
        this.deleteByCateStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "DELETE FROM topic WHERE cate=?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "DELETE FROM topic WHERE id=?";
            }
        };
    }

    @Override
    public void insertAll(List<Topic> list) {
        database.assertNotSuspendingTransaction();
        // The whole list is written in one transaction: if the fourth of ten topics fails, none of
        // the ten is kept.
        database.beginTransaction();
        try {
            insertAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(String topicId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        // A null id binds NULL, which never equals a stored id, so nothing is deleted.
        if (topicId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, topicId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after commit or rollback so the shared statement can be reused.
            deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Same write as insertAll.
     */
    @Override
    public void insert(List<Topic> list) {
        // Inherits insertAll's single transaction and REPLACE behaviour; an empty list writes
        // nothing.
        insertAll(list);
    }

    /**
     * Returns how many rows were changed; 0 means the topic is not stored yet.
     */
    @Override
    public int update(Topic topic) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds and runs the update and returns the rows it changed; the count is
            // returned only after the transaction is marked successful, and endTransaction still
            // runs when the update throws.
            int count = updateAdapter.handle(topic);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByCate(int cate) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteByCateStatement.acquire();
        // Every topic stored with this cate is removed at once; cate 2, for example, clears the
        // whole cate-2 list.
        _stmt.bindLong(1, cate);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByCateStatement.release(_stmt);
        }
    }

    @Override
    public List<Topic> topicById(String topicId) {
        // One bind slot for the id; the result is a list, which is empty when no topic has that
        // id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM topic WHERE id = ?", 1);
        if (topicId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, topicId);
        }
        database.assertNotSuspendingTransaction();
        // Cursor copying is off and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Row mapping is done by TopicDataSource.mapRows; this method only binds the id and
            // manages the cursor.
            return TopicDataSource.mapRows(_cursor);
        } finally {
            // The cursor is closed and the query returned to Room's pool even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages the topics of one cate in the order they were stored.
     */
    @Override
    public DataSource.Factory<Integer, Topic> topicsByCate(int cate) {
        // rowid order follows storage order; because OR REPLACE deletes a conflicting row and
        // inserts a new one, a re-inserted topic gets a new rowid and usually moves to the end.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM topic WHERE cate = ? ORDER BY rowid ASC", 1);
        // The query is bound before the factory receives it.
        _statement.bindLong(1, cate);
        return new TopicDataSourceFactory(this, _statement);
    }
}
