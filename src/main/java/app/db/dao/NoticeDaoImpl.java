/*
 * Writes, deletes and pages Notice rows in the notice table through Room. The constructor compiles
 * the statements once, and each insert or delete runs in its own transaction. getNotices binds a
 * query and hands it to NoticeDataSourceFactory for paging. Content and target objects are written
 * as JSON text and parsed back by the paging source on read.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.paging.DataSource;

import com.netease.meowcam.model.Notice;
import com.netease.meowcam.model.NoticeContent;
import com.netease.meowcam.model.NoticeTarget;

import java.util.List;

import app.util.common.AppUtilsKt;

public final class NoticeDaoImpl implements NoticeDao {

    public final RoomDatabase database;

    /**
     * Replaces a stored notice on a key conflict instead of failing the insert.
     */
    public final EntityInsertionAdapter<Notice> insertAdapter;

    /**
     * Shared DELETE statements; each call acquires one and releases it in a finally block.
     */
    public final SharedSQLiteStatement deleteByUserAndTypeStatement;

    public final SharedSQLiteStatement deleteByIdStatement;

    public NoticeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notice` (`id`,`actionType`,`time`,`content`,`target`,`userId`,`type`) VALUES (?,?,?,?,?,?,?)";
            }

            // binds the entity's columns to the statement; content and target are stored as JSON
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Notice value = (Notice) o;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                statement.bindLong(2, (long) value.getActionType());
                statement.bindLong(3, value.getTime());
                NoticeContent content = value.getContent();
                // Content is serialized to JSON, and a null result is stored as an empty string,
                // so this column is never bound as NULL; the target column below is handled the
                // same way.
                String json = AppUtilsKt.toJsonObject(content);
                if (json == null) {
                    json = "";
                }
                statement.bindString(4, json);
                NoticeTarget target = value.getTarget();
                json = AppUtilsKt.toJsonObject(target);
                if (json == null) {
                    json = "";
                }
                statement.bindString(5, json);
                if (value.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUserId());
                }
                statement.bindLong(7, (long) value.getType());
            }
        };
        this.deleteByUserAndTypeStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "DELETE FROM notice WHERE userId=? AND type=?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "DELETE FROM notice WHERE id=?";
            }
        };
    }

    @Override
    public void insertAll(List<Notice> list) {
        database.assertNotSuspendingTransaction();
        // All notices are inserted in one transaction: if the third of five throws,
        // setTransactionSuccessful is never reached and none of the five is kept.
        database.beginTransaction();
        try {
            insertAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByUserAndType(String userId, int type) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteByUserAndTypeStatement.acquire();
        // Binding NULL makes userId = ? never true in SQL, so a null userId deletes nothing.
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        _stmt.bindLong(2, (long) type);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Returned after the transaction ends, on success or failure, so the next call can
            // acquire it.
            deleteByUserAndTypeStatement.release(_stmt);
        }
    }

    @Override
    public void deleteById(String noticeId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        // A null id binds NULL, which matches no row.
        if (noticeId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, noticeId);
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

    /**
     * Pages one user's notices of one type, newest first.
     */
    @Override
    public DataSource.Factory<Integer, Notice> getNotices(String userId, int type) {
        // Two bind slots, both filled below, so the query is fully bound before the factory
        // receives it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM notice WHERE userId = ? AND type = ? ORDER BY time DESC", 2);
        // As with the deletes, a null userId binds NULL and the resulting page is empty.
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        _statement.bindLong(2, type);
        return new NoticeDataSourceFactory(this, _statement);
    }
}
