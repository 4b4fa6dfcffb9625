/*
 * Keeps emoji rows grouped by a numeric tag. It inserts or replaces batches, updates one emoji
 * matched on generateId, deletes a whole tag, counts emojis per tag and reads one tag a page at a
 * time. Insert and update use Room adapters that bind every Emoji field to numbered placeholders
 * in the same column order, while reads map cursor columns back into the Emoji constructor. Each
 * write runs in its own transaction, and each statement taken from a pool or shared holder is
 * returned in a finally block.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.model.EmojiTagCategory;

import com.netease.meowcam.model.Emoji;

import java.util.ArrayList;
import java.util.List;

public final class EmojiDaoImpl implements EmojiDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Emoji> __insertionAdapterOfEmoji;

  public final EntityDeletionOrUpdateAdapter<Emoji> __updateAdapterOfEmoji;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByTag;

  public EmojiDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmoji = new EntityInsertionAdapter<Emoji>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `emoji` (`generateId`,`id`,`md5`,`name`,`type`,`tag`,`idx`,`thumb`,`resource`,`cacheState`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Emoji value) {
        // generateId is boxed and may be null; in that case it is bound as NULL instead of being
        // unboxed.
        if (value.getGenerateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getGenerateId());
        }
        // The plain numeric fields are bound directly and must follow the column list above: id at
        // 2, type, tag and idx at 5 to 7, and cacheState at 10.
        stmt.bindLong(2, value.getId());
        if (value.getMd5() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMd5());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getTag());
        stmt.bindLong(7, value.getIdx());
        if (value.getThumb() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumb());
        }
        if (value.getResource() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResource());
        }
        stmt.bindLong(10, value.getCacheState());
      }
    };
    // Updates match on generateId: all ten columns are rewritten, and placeholder 11 repeats
    // generateId for the WHERE clause.
    this.__updateAdapterOfEmoji = new EntityDeletionOrUpdateAdapter<Emoji>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint clash, and the resulting exception
        // leaves update's transaction unmarked, so it rolls back.
        return "UPDATE OR ABORT `emoji` SET `generateId` = ?,`id` = ?,`md5` = ?,`name` = ?,`type` = ?,`tag` = ?,`idx` = ?,`thumb` = ?,`resource` = ?,`cacheState` = ? WHERE `generateId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Emoji value) {
        if (value.getGenerateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getGenerateId());
        }
        stmt.bindLong(2, value.getId());
        if (value.getMd5() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMd5());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getTag());
        stmt.bindLong(7, value.getIdx());
        if (value.getThumb() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumb());
        }
        if (value.getResource() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getResource());
        }
        stmt.bindLong(10, value.getCacheState());
        // With a null generateId the clause becomes generateId = NULL, which SQL never treats as
        // true, so no row is updated.
        if (value.getGenerateId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getGenerateId());
        }
      }
    };
    this.__preparedStmtOfDeleteByTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM emoji WHERE tag=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Emoji> emojis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmoji.insert(emojis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTag(long tag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTag.acquire();
    int _argIndex = 1;
    // Removes every emoji with this tag; a tag with no rows simply deletes nothing.
    _stmt.bindLong(_argIndex, tag);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Always handed back after the transaction closes, so the cached statement can be reused.
      __preparedStmtOfDeleteByTag.release(_stmt);
    }
  }

  @Override
  public void update(Emoji emoji) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of rows changed, but it is not passed on, so callers cannot tell
      // whether any row matched.
      __updateAdapterOfEmoji.handle(emoji);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * How many emojis each tag holds.
   */
  @Override
  public List<EmojiTagCategory> getTagCounts() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT tag, COUNT(*) FROM emoji GROUP BY tag", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<EmojiTagCategory> _result = new ArrayList<EmojiTagCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are read by position: 0 is the tag and 1 its count, so the SELECT order must
        // stay as it is. A tag with no emojis produces no row at all.
        _result.add(new EmojiTagCategory(_cursor.getLong(0), _cursor.getInt(1)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * limit emojis of one tag in their idx order, starting at offset.
   */
  @Override
  public List<Emoji> getEmojisByTag(long tag, int offset, int limit) {
    // The placeholders run tag, limit, offset, which differs from the parameter order, so limit
    // binds to 2 and offset to 3. For offset 20 and limit 10, this returns the 21st to 30th emoji
    // of the tag by idx.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM emoji WHERE tag = ? ORDER BY idx ASC LIMIT ? OFFSET ?", 3);
    _statement.bindLong(1, tag);
    // SQLite treats a negative LIMIT as no upper bound, so limit -1 returns every row past offset.
    _statement.bindLong(2, limit);
    _statement.bindLong(3, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "generateId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final int _cursorIndexOfCacheState = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheState");
      final List<Emoji> _result = new ArrayList<Emoji>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // generateId is the only column read with a null check, because it maps to a boxed Long;
        // the others are read as plain values.
        final Long _tmpGenerateId = _cursor.isNull(_cursorIndexOfGenerateId) ? null : _cursor.getLong(_cursorIndexOfGenerateId);
        // Constructor arguments follow the same Emoji field order that the adapters bind and that
        // EmojiDataSource reads.
        _result.add(new Emoji(_tmpGenerateId, _cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfMd5),
            _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfType), _cursor.getLong(_cursorIndexOfTag),
            _cursor.getInt(_cursorIndexOfIdx), _cursor.getString(_cursorIndexOfThumb), _cursor.getString(_cursorIndexOfResource),
            _cursor.getInt(_cursorIndexOfCacheState)));
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
