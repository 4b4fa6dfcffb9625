package app.db.dao;

import java.util.concurrent.Callable;

/**
 * Runs one delete through the filter DAO's shared deleteByFilterIdStatement, with rowId as its
 * only bound argument.
 */
public class LongBindUpdateCallable implements Callable {
    public final FilterDaoImpl database;
    public final int rowId;

    public LongBindUpdateCallable(FilterDaoImpl filterDaoImpl, int rowId) {
        this.database = filterDaoImpl;
        this.rowId = rowId;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        z3.w.a.f.f statement = this.database.deleteByFilterIdStatement.a();
        // Widened to long because the binding call takes a long. Placeholder indexes start at 1.
        long value = (long) this.rowId;
        statement.a.bindLong(1, value);
        this.database.database.c();
        try {
            statement.a();
            this.database.database.j();
            return d0.r.a;
        } finally {
            this.database.database.e();
            z3.u.p sharedStatement = this.database.deleteByFilterIdStatement;
            // Mark the shared statement as free again if it is the one that was handed out
            if (statement == sharedStatement.c_3) {
                sharedStatement.a.set(false);
            }
        }
    }
}
