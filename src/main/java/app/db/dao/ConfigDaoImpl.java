/*
 * Saves, deletes and looks up rows of the config table keyed by id, with Room doing the SQL work.
 * The value column never receives the model's data directly: writes pass it through Codec.encrypt,
 * and reads pass the stored text through Codec.decrypt before a Config is rebuilt. The constructor
 * prepares the insert adapter and the shared delete statement once, and both write methods run
 * inside their own transaction, which is rolled back if the statement throws.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.database.model.Config;
import app.database.model.EncryptString;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConfigDaoImpl implements ConfigDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Config> insertionAdapter;

  public final SharedSQLiteStatement deleteByIdStatement;

  public ConfigDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Config>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means an insert that conflicts with an existing row overwrites that
        // row instead of failing.
        return new StringBuilder().append("INSERT OR REPLACE INTO `").append("config").append("` (`").append("id").append("`,`").append("value").append("`) VALUES (?,?)").toString();
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Config value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        // A missing value still goes through Codec.encrypt, as null; whenever the result is null,
        // the column is stored as SQL NULL.
        final String _tmp = Codec.encrypt(value.value == null ? null : value.value.getData());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    new AtomicBoolean(false);
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM config WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Config config) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(config);
      // Reached only when insert did not throw; without it, endTransaction rolls the insert back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    // A null id binds NULL, and since id=NULL is never true in SQL, nothing is deleted.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released in finally so the shared statement can be reused even after a failed delete.
      deleteByIdStatement.release(_stmt);
    }
  }

  /**
   * The row stored under id with its value decrypted, or null when there is none or it cannot be
   * decrypted.
   */
  @Override
  public Config getByKeySync(String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM config WHERE id = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Only the first matching row is read; an empty result returns null before decrypt runs.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final String _tmpValue = Codec.decrypt(_cursor.getString(_cursorIndexOfValue));
      if (_tmpValue == null) {
        return null;
      }
      return new Config(_cursor.getString(_cursorIndexOfId), new EncryptString(_tmpValue));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
