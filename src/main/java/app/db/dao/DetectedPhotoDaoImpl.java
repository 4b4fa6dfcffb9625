/*
 * Prepares Room statements for the detected_photo table. Two insert adapters bind the same columns
 * in the same order and differ only in how a key conflict is resolved. Two delete statements
 * remove rows, one by photoId and one by the detected flag. Each is compiled from its createQuery
 * text and can be reused across calls.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.model.DetectedPhoto;

public final class DetectedPhotoDaoImpl implements DetectedPhotoDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<DetectedPhoto> insertAdapter;

    /**
     * With OR IGNORE, a row whose key is already stored is skipped and the stored row stays
     * unchanged, whereas insertAdapter overwrites it.
     */
    public final EntityInsertionAdapter<DetectedPhoto> insertIgnoreAdapter;

    public final SharedSQLiteStatement deleteByIdStatement;

    public final SharedSQLiteStatement deleteByDetectedStatement;

    public DetectedPhotoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `detected_photo` (`photoId`,`path`,`timestamp`,`detected`) VALUES (?,?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                DetectedPhoto value = (DetectedPhoto) o;
                // photoId is a primitive long and is always bound as a number.
                statement.bindLong(1, value.photoId);
                if (value.path == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.path);
                }
                statement.bindLong(3, value.timestamp);
                final int _tmp;
                // The flag is stored as 1 for true and 0 for false.
                _tmp = value.detected ? 1 : 0;
                statement.bindLong(4, _tmp);
            }
        };
        this.insertIgnoreAdapter = new EntityInsertionAdapter(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `detected_photo` (`photoId`,`path`,`timestamp`,`detected`) VALUES (?,?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                DetectedPhoto value = (DetectedPhoto) o;
                statement.bindLong(1, value.photoId);
                if (value.path == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.path);
                }
                statement.bindLong(3, value.timestamp);
                final int _tmp;
                _tmp = value.detected ? 1 : 0;
                statement.bindLong(4, _tmp);
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                return "DELETE FROM detected_photo WHERE photoId = ?";
            }
        };
        this.deleteByDetectedStatement = new SharedSQLiteStatement(database) {
            // SQL of the statement
            @Override
            public String createQuery() {
                // SQLite matches table names without regard to case, so detected_Photo names the
                // same table; the bound value must be 1 or 0 to match rows written by the
                // adapters.
                return "DELETE FROM detected_Photo WHERE detected = ?";
            }
        };
    }
}
