/*
 * Runs the statement held in FilterDaoImpl.deleteByFilterIdStatement with one long argument inside
 * a database transaction, then returns Kotlin's Unit.INSTANCE so the callable yields the no-value
 * result a Kotlin caller expects.
 */
package app.db.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class LongBindUpdateCallable implements Callable {
    public final FilterDaoImpl database;
    public final int rowId;

    public LongBindUpdateCallable(FilterDaoImpl filterDaoImpl, int rowId) {
        this.database = filterDaoImpl;
        this.rowId = rowId;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        SupportSQLiteStatement statement = this.database.deleteByFilterIdStatement.acquire();
        // The int is widened because SQLite binding takes longs, so rowId 7 binds as 7L to the
        // only placeholder.
        long value = (long) this.rowId;
        statement.bindLong(1, value);
        this.database.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The transaction rolls back here unless setTransactionSuccessful ran, and the
            // statement is released in every case, including a throwing update.
            this.database.database.endTransaction();
            SharedSQLiteStatement sharedStatement = this.database.deleteByFilterIdStatement;
            // Mark the shared statement as free again if it is the one that was handed out
            sharedStatement.release(statement);
        }
    }
}
