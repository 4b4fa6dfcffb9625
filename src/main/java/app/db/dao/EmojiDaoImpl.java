package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.meowcam.model.Emoji;

import java.util.List;

/**
 * Room DAO for the emoji table. Each public write runs in its own transaction.
 */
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
        // Placeholders 1 to 10 follow this column list, and bind() must fill them in the same
        // order.
        return "INSERT OR REPLACE INTO `emoji` (`generateId`,`id`,`md5`,`name`,`type`,`tag`,`idx`,`thumb`,`resource`,`cacheState`) VALUES (?,?,?,?,?,?,?,?,?,?)";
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
      }
    };
    this.__updateAdapterOfEmoji = new EntityDeletionOrUpdateAdapter<Emoji>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on generateId. OR ABORT makes a constraint failure abort this
        // statement.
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
        // Placeholder 11 is the WHERE key, taken from the same getter as placeholder 1. A null
        // generateId binds NULL, and "= NULL" never matches, so nothing is updated.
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

  /**
   * All emojis are written in one transaction, so either every row commits or none does if one
   * throws.
   */
  public void insert(List<Emoji> emojis) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmoji.insert(emojis);
      // Without this mark, endTransaction rolls the inserts back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every emoji carrying the given tag. A tag with no rows deletes nothing and does not
   * fail.
   */
  public void deleteByTag(long tag) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction begins. It is released in finally so
    // later callers can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTag.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, tag);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTag.release(_stmt);
    }
  }
}
