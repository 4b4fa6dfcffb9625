/*
 * Performs the single-filter insert for FilterDaoImpl.insert when CoroutinesRoom runs it: it
 * writes through the DAO's shared insertion adapter inside a transaction and returns Unit so the
 * suspend caller resumes with no value.
 */
package app.db.dao;

import kotlin.Unit;

import com.netease.meowcam.model.Filter;

import java.util.concurrent.Callable;

public class FilterInsertTask implements Callable {
    public final FilterDaoImpl filterDao;
    public final Filter filter;

    public FilterInsertTask(FilterDaoImpl filterDao, Filter filter) {
        this.filterDao = filterDao;
        this.filter = filter;
    }

    @Override
    public Object call() throws Exception {
        // No assertNotSuspendingTransaction here, since this runs through CoroutinesRoom rather
        // than from a blocking caller; a throwing insert skips setTransactionSuccessful, so
        // endTransaction rolls back.
        this.filterDao.database.beginTransaction();
        try {
            this.filterDao.insertAdapter.insert(this.filter);
            this.filterDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.filterDao.database.endTransaction();
        }
    }
}
