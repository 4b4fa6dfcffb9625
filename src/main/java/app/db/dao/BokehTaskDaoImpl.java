/*
 * Maps BokehTask objects to rows of the bokeh_task table and back through Room. The constructor
 * compiles the writes once, as an insert adapter and a shared delete statement. Each write runs in
 * its own transaction, which commits only if setTransactionSuccessful is reached. Reads turn each
 * cursor row into a new BokehTask and convert the integer flag columns back to booleans. Each
 * method is blocking and asserts that it is not running inside a suspending Room transaction.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class BokehTaskDaoImpl implements BokehTaskDao {

    public final RoomDatabase database;

    /**
     * Binds all nine columns in the order of the INSERT column list; a row that conflicts with a
     * stored one is replaced rather than rejected.
     */
    public final EntityInsertionAdapter<BokehTask> insertAdapter;

    /**
     * One compiled DELETE reused across calls; each caller acquires it, binds the path and
     * releases it when done.
     */
    public final SharedSQLiteStatement deleteStatement;

    public BokehTaskDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `bokeh_task` (`taskId`,`filePath`,`lastModifyTime`,`hasWatermark`,`addTime`,`frameResPath`,`bokehBlur`,`eyeLight`,`eyeBig`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void bind(final SupportSQLiteStatement statement, final Object o) {
                final BokehTask value = (BokehTask) o;
                // A null id is bound as SQL NULL so that it is not turned into 0.
                if (value.taskId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.taskId);
                }
                if (value.filePath == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.filePath);
                }
                statement.bindLong(3, value.lastModifyTime);
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false; hasWatermark true is bound as 1.
                _tmp = value.hasWatermark ? 1 : 0;
                statement.bindLong(4, _tmp);
                statement.bindLong(5, value.addTime);
                if (value.frameResPath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.frameResPath);
                }
                final int _tmp_1;
                _tmp_1 = value.bokehBlur ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.eyeLight ? 1 : 0;
                statement.bindLong(8, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.eyeBig ? 1 : 0;
                statement.bindLong(9, _tmp_3);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "DELETE FROM bokeh_task WHERE filePath = ?";
            }
        };
    }

    @Override
    public void insert(BokehTask bokehTask) {
        database.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        database.beginTransaction();
        try {
            insertAdapter.insert(bokehTask);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(String filePath) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        // A null path binds NULL, and because filePath = NULL is never true in SQL, nothing is
        // deleted in that case.
        if (filePath == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, filePath);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after the transaction ends, even on failure, so the shared statement can be
            // handed out again.
            deleteStatement.release(_stmt);
        }
    }

    /**
     * Every stored task, oldest first.
     */
    @Override
    public List<BokehTask> getAllTasksList() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bokeh_task ORDER BY addTime ASC", 0);
        database.assertNotSuspendingTransaction();
        // The two trailing arguments turn off cursor copying and pass no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are looked up by name once, before the loop; a missing column throws instead
            // of reading the wrong index.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
            final int _cursorIndexOfHasWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "hasWatermark");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final int _cursorIndexOfFrameResPath = CursorUtil.getColumnIndexOrThrow(_cursor, "frameResPath");
            final int _cursorIndexOfBokehBlur = CursorUtil.getColumnIndexOrThrow(_cursor, "bokehBlur");
            final int _cursorIndexOfEyeLight = CursorUtil.getColumnIndexOrThrow(_cursor, "eyeLight");
            final int _cursorIndexOfEyeBig = CursorUtil.getColumnIndexOrThrow(_cursor, "eyeBig");
            // Sized from the row count so the list does not grow during the loop; an empty table
            // yields an empty list.
            final List<BokehTask> _result = new ArrayList<BokehTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Checked with isNull because getLong on a NULL column could give 0 and hide that
                // no id was stored.
                final Long _tmpTaskId = _cursor.isNull(_cursorIndexOfTaskId) ? null : _cursor.getLong(_cursorIndexOfTaskId);
                // Any nonzero integer in a flag column reads back as true, so 1 and 2 both give
                // true.
                _result.add(new BokehTask(_tmpTaskId, _cursor.getString(_cursorIndexOfFilePath),
                        _cursor.getLong(_cursorIndexOfLastModifyTime), _cursor.getInt(_cursorIndexOfHasWatermark) != 0,
                        _cursor.getLong(_cursorIndexOfAddTime), _cursor.getString(_cursorIndexOfFrameResPath),
                        _cursor.getInt(_cursorIndexOfBokehBlur) != 0, _cursor.getInt(_cursorIndexOfEyeLight) != 0,
                        _cursor.getInt(_cursorIndexOfEyeBig) != 0));
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to Room's pool even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
