/*
 * Writes card rows through Room and can clear them all. insert binds each Card to the eleven
 * placeholders of an INSERT OR REPLACE, so a card that clashes with a stored row on a unique or
 * primary-key column replaces that row. Before binding, AppUtilsKt.toJson turns the two list
 * fields into JSON text. Each write runs in its own transaction, and the delete borrows a shared
 * prepared statement that is handed back when done.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.Card;

import java.util.List;

public final class CardDaoImpl implements CardDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is fixed by this column list. Its id and idx columns are filled from
        // getId and getIdx.
        return "INSERT OR REPLACE INTO `card` (`id`,`idx`,`style`,`pageTitle`,`title`,`description`,`image`,`video`,`link`,`topicList`,`childCardList`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdx());
        stmt.bindLong(3, value.getStyle());
        // Each nullable text field is bound as SQL NULL when absent, because bindString does not
        // accept null.
        if (value.getPageTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPageTitle());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideo());
        }
        if (value.getLink() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLink());
        }
        // Topic and child-card lists are stored as JSON strings; when toJson returns null, the
        // column gets NULL.
        final String _tmp = AppUtilsKt.toJson(value.getTopicList());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1 = AppUtilsKt.toJson(value.getChildCardList());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM card";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<Card> cards) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so if any card fails, none of the batch
      // is committed.
      __insertionAdapterOfCard.insert(cards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the card table.
   */
  @Override
  public void deleteByCardDate() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind, since the DELETE has no WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement is free for the next call even if
      // the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
