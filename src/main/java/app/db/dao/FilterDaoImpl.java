/*
 * Persists collected filters in the collect_filter table and exposes the work as suspend-style
 * calls. Each public method wraps the database work in a Callable and hands it to
 * CoroutinesRoom.execute, which runs it off the caller's thread and resumes the given Continuation
 * with the result. The adapter, statement and database are public fields so those separate
 * callable classes, such as FilterInsertTask, can reach the same prepared statements.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Filter;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FilterDaoImpl implements FilterDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteByFilterIdStatement;
    /**
     * Binds eight placeholders in the order generateId, name, resourceUrl, thumbUrl, intro, md5,
     * filterId, usage.
     */
    public final EntityInsertionAdapter<Filter> insertAdapter;

    public FilterDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Filter>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Filter filter) {
                Long generateId = filter.getGenerateId();
                if (generateId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, generateId.longValue());
                }
                String name = filter.getName();
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, name);
                }
                String resourceUrl = filter.getResourceUrl();
                if (resourceUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, resourceUrl);
                }
                String thumbUrl = filter.getThumbUrl();
                if (thumbUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, thumbUrl);
                }
                String intro = filter.getIntro();
                if (intro == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, intro);
                }
                String md5 = filter.getMd5();
                if (md5 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, md5);
                }
                // filterId and usage are primitives and cannot be null, so they are bound
                // directly; the six values before them become NULL when absent.
                long filterId = filter.getFilterId();
                statement.bindLong(7, filterId);
                long usage = filter.getUsage();
                statement.bindLong(8, usage);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `collect_filter` (`generateId`,`name`,`resourceUrl`,`thumbUrl`,`intro`,`md5`,`filterId`,`usage`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        // Compiled once and reused; its single placeholder is the filterId whose rows are removed.
        this.deleteByFilterIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM collect_filter WHERE filterId = ?";
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object insert(Filter filter, Continuation<? super Unit> continuation) {
        // The true flag asks CoroutinesRoom to run the callable as a write in a transaction
        // context; the returned Object is either the result or the coroutine-suspended marker, as
        // usual for a suspend function seen from Java.
        return CoroutinesRoom.execute(database, true, (Callable<Unit>) new FilterInsertTask(this, filter), continuation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object cancelCollect(int filterId, Continuation<? super Unit> continuation) {
        // The filterId is passed on to the callable as given; this method itself binds no
        // statement.
        return CoroutinesRoom.execute(database, true, (Callable<Unit>) new LongBindUpdateCallable(this, filterId), continuation);
    }

    /**
     * The collected filters, newest first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object getCollectFilters(Continuation<? super List<Filter>> continuation) {
        // Zero arguments because the SQL has no placeholders; ordering by generateId descending is
        // what puts the newest entry first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM collect_filter ORDER BY generateId DESC", 0);
        // false marks this as a read, so it is not run as a write transaction.
        return CoroutinesRoom.execute(database, false, (Callable<List<Filter>>) new FilterListCallable(this, query), continuation);
    }
}
