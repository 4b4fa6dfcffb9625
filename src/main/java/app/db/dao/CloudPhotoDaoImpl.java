/*
 * Stores and reads rows of the cloud_photo table through Room. The constructor builds one
 * insertion adapter whose bind method maps a CloudPhoto onto the three placeholders of its INSERT
 * OR REPLACE statement. insert runs that adapter inside a transaction, and getCloudPhotoFromUserId
 * runs a one-parameter SELECT and turns each cursor row back into a CloudPhoto. Both methods block
 * the calling thread and must not be called while a suspending Room transaction is open.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.model.CloudPhoto;

import java.util.ArrayList;
import java.util.List;

public final class CloudPhotoDaoImpl implements CloudPhotoDao {
    public final RoomDatabase database;
    /**
     * Created once per DAO and reused for every insert; its statement's placeholder order is
     * userId, photoPath, id.
     */
    public final EntityInsertionAdapter<CloudPhoto> insertAdapter;

    public CloudPhotoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<CloudPhoto>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CloudPhoto cloudPhoto) {
                // Placeholder indexes are 1-based and follow the column list in createQuery, so
                // reordering either side silently stores values in the wrong columns.
                String userId = cloudPhoto.userId;
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, userId);
                }
                String photoPath = cloudPhoto.photoPath;
                if (photoPath == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, photoPath);
                }
                Long id = cloudPhoto.id;
                // A null id is written as SQL NULL rather than 0.
                if (id == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, id.longValue());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a unique or primary key is deleted and
                // the new one written in its place, so inserting the same photo twice leaves one
                // row.
                return "INSERT OR REPLACE INTO `cloud_photo` (`userId`,`photoPath`,`id`) VALUES (?,?,?)";
            }
        };
    }

    @Override
    public void insert(CloudPhoto cloudPhoto) {
        this.database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(cloudPhoto);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The photos this user has uploaded to cat time, oldest first.
     */
    @Override
    public List<CloudPhoto> getCloudPhotoFromUserId(String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cloud_photo WHERE userId = ? ORDER BY id ASC", 1);
        // A null userId binds NULL, and "userId = NULL" is never true in SQL, so the result is
        // then an empty list rather than the rows that have no user.
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPath");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // Sized from the row count so the list does not need to grow; zero matching rows gives
            // an empty list, never null.
            final List<CloudPhoto> _result = new ArrayList<CloudPhoto>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // getLong would return 0 for a NULL column, so the isNull check keeps a missing id
                // as null.
                final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
                _result.add(new CloudPhoto(_cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfPhotoPath), _tmpId));
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed and the pooled query returned even when mapping throws;
            // _statement must not be used after release.
            _statement.release();
        }
    }
}
