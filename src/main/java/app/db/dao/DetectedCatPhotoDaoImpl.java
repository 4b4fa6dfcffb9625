/*
 * Stores and reads DetectedCatPhoto rows in the detected_cat_photo table through Room. The
 * constructor compiles the insert adapter and the delete statement once, and later calls reuse
 * them. getAll returns every row with the highest photoId first, and deleteById removes rows by
 * photoId. Each write runs in its own transaction, which rolls back if the statement throws.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.database.model.DetectedCatPhoto;

import java.util.ArrayList;
import java.util.List;

public final class DetectedCatPhotoDaoImpl implements DetectedCatPhotoDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<DetectedCatPhoto> insertAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public DetectedCatPhotoDaoImpl(RoomDatabase database) {
        this.database = database;
        // Writes photoId, path and timestamp in that order; a stored row with a conflicting key is
        // replaced.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `detected_cat_photo` (`photoId`,`path`,`timestamp`) VALUES (?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                DetectedCatPhoto value = (DetectedCatPhoto) o;
                // photoId is a primitive long, so it is always bound as a number and never as
                // NULL.
                statement.bindLong(1,value.photoId);
                if (value.path == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2,value.path);
                }
                statement.bindLong(3,value.timestamp);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "DELETE FROM detected_cat_photo WHERE photoId = ?";
            }
        };
    }

    @Override
    public List<DetectedCatPhoto> getAll() {
        // No bind arguments; DESC puts the largest photoId first, so ids 3, 7 and 5 come back as
        // 7, 5, 3.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM detected_cat_photo ORDER BY photoId DESC", 0);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database,_statement,false,null);
        try {
            int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor,"photoId");
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor,"path");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor,"timestamp");
            // Presized from the cursor count; an empty table returns an empty list, not null.
            List<DetectedCatPhoto> _result = new ArrayList<DetectedCatPhoto>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DetectedCatPhoto _item;
                long _tmpPhotoId;
                _tmpPhotoId = _cursor.getLong(_cursorIndexOfPhotoId);
                String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item = new DetectedCatPhoto(_tmpPhotoId,_tmpPath,_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteById(long photoId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteStatement.acquire();
        // Bound before the transaction starts, so the transaction covers only the execution.
        _stmt.bindLong(1, photoId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Returned to the shared statement after commit or rollback so later calls can reuse
            // it.
            deleteStatement.release(_stmt);
        }
    }
}
