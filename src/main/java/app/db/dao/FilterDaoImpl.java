package app.db.dao;

import com.netease.meowcam.model.Filter;

import z3.u.e;
import z3.u.k;
import z3.u.p;
import z3.w.a.f.f;

/**
 * Stores collected filters in collect_filter. Rows are added through insertAdapter, which
 * FilterInsertTask drives.
 */
public final class FilterDaoImpl implements FilterDao {
    public final k database;
    public final p deleteByFilterIdStatement;
    public final e<Filter> insertAdapter;

    public FilterDaoImpl(k database) {
        this.database = database;
        this.insertAdapter = new e<Filter>(database) {
            @Override
            public void d(f statement, Filter filter) {
                // generateId is nullable and is bound as NULL when absent. filterId and usage are
                // primitives, so they are always bound as numbers.
                Long generateId = filter.generateId;
                if (generateId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindLong(1, generateId.longValue());
                }
                String name = filter.name;
                if (name == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, name);
                }
                String resourceUrl = filter.resourceUrl;
                if (resourceUrl == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, resourceUrl);
                }
                String thumbUrl = filter.thumbUrl;
                if (thumbUrl == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, thumbUrl);
                }
                String intro = filter.intro;
                if (intro == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, intro);
                }
                String md5 = filter.md5;
                if (md5 == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, md5);
                }
                long filterId = filter.filterId;
                statement.a.bindLong(7, filterId);
                long usage = filter.usage;
                statement.a.bindLong(8, usage);
            }

            @Override
            public String b() {
                // With OR REPLACE, inserting a filter that clashes on a unique constraint
                // overwrites the stored row, including its usage value.
                return "INSERT OR REPLACE INTO `collect_filter` (`generateId`,`name`,`resourceUrl`,`thumbUrl`,`intro`,`md5`,`filterId`,`usage`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteByFilterIdStatement = new p(database) {
            @Override
            public String b() {
                // Deletes by filterId, not by generateId, so every row carrying that filterId is
                // removed.
                return "DELETE FROM collect_filter WHERE filterId = ?";
            }
        };
    }
}
