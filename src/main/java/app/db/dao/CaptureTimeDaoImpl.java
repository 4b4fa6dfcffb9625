/*
 * Stores capture timestamps in the capture_time table and counts how many fall in a time window,
 * using Room's insertion adapter, a shared delete statement and a pooled count query, all bound to
 * the one database passed in. Writes run inside explicit transactions, but the count does not.
 * deleteBefore and countSince split time at the same boundary: after deleteBefore(1000), a row at
 * 999 is gone, while a row at 1000 stays and is counted by countSince(1000).
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.model.CaptureTime;

public final class CaptureTimeDaoImpl implements CaptureTimeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CaptureTime> __insertionAdapterOfCaptureTime;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOldTime;

  public CaptureTimeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaptureTime = new EntityInsertionAdapter<CaptureTime>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `capture_time` (`timestamp`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaptureTime value) {
        stmt.bindLong(1, value.getTimestamp());
        // getId is boxed, so a null id is bound as SQL NULL rather than unboxed, which would
        // throw.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteOldTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM capture_time WHERE timestamp < ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(CaptureTime captureTime) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCaptureTime.insert(captureTime);
      // Marks the insert for commit; if the adapter throws, endTransaction runs without this mark
      // and the row is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBefore(long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldTime.acquire();
    _stmt.bindLong(1, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement after the transaction ends, even on failure, so the next
      // acquire can reuse it rather than compiling a fresh one.
      __preparedStmtOfDeleteOldTime.release(_stmt);
    }
  }

  /**
   * Counts the captures taken at or after the given time.
   */
  @Override
  public int countSince(long timestamp) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM capture_time WHERE timestamp >= ?", 1);
    _statement.bindLong(1, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row even on an empty table, so the 0 fallback only covers a cursor
      // that comes back with no rows.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
