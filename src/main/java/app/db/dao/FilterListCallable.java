package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.Filter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FilterListCallable implements Callable {
    public final FilterDaoImpl database;
    public final z3.u.m query;

    public FilterListCallable(FilterDaoImpl filterDaoImpl, z3.u.m query) {
        this.database = filterDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        Cursor cursor = z3.u.u.b.a(this.database.database, this.query, false, null);
        try {
            // The key column is named generateId here, not generatedId. The lookup string must
            // match it exactly.
            int generateIdIndex = y3.a.a.b.a.F(cursor, "generateId");
            int nameIndex = y3.a.a.b.a.F(cursor, "name");
            int resourceUrlIndex = y3.a.a.b.a.F(cursor, "resourceUrl");
            int thumbUrlIndex = y3.a.a.b.a.F(cursor, "thumbUrl");
            int introIndex = y3.a.a.b.a.F(cursor, "intro");
            int md5Index = y3.a.a.b.a.F(cursor, "md5");
            int filterIdIndex = y3.a.a.b.a.F(cursor, "filterId");
            int usageIndex = y3.a.a.b.a.F(cursor, "usage");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                String resourceUrl = cursor.getString(resourceUrlIndex);
                String thumbUrl = cursor.getString(thumbUrlIndex);
                String intro = cursor.getString(introIndex);
                String md5 = cursor.getString(md5Index);
                int filterId = cursor.getInt(filterIdIndex);
                int usage = cursor.getInt(usageIndex);
                // generateId is not a constructor argument, so it is set on the object afterwards.
                // A NULL column leaves it null.
                Long generateId = null;
                Filter filter = new Filter(name, resourceUrl, thumbUrl, intro, md5, filterId, usage);
                if (!cursor.isNull(generateIdIndex)) {
                    generateId = Long.valueOf(cursor.getLong(generateIdIndex));
                }
                filter.generateId = generateId;
                result.add(filter);
            }
            return result;
        } finally {
            // Runs on every exit, including a failed column read, so the cursor is closed before
            // the query's x() is called.
            cursor.close();
            this.query.x();
        }
    }
}
