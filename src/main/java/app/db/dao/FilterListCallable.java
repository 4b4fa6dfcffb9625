/*
 * Runs a pooled Room query over filter rows and returns every row as a Filter in a list when
 * call() runs. The cursor is always closed and the query always released back to Room's pool in
 * the finally block, so one instance serves a single call: after release, Room may hand the same
 * query object to other code.
 */
package app.db.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.netease.meowcam.model.Filter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FilterListCallable implements Callable {
    public final FilterDaoImpl database;
    public final RoomSQLiteQuery query;

    public FilterListCallable(FilterDaoImpl filterDaoImpl, RoomSQLiteQuery query) {
        this.database = filterDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        // false asks for no copy of the cursor, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // Each lookup throws if the query's result lacks that column, which aborts the call
            // before any row is read.
            int generateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int resourceUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resourceUrl");
            int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
            int introIndex = CursorUtil.getColumnIndexOrThrow(cursor, "intro");
            int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
            int filterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filterId");
            int usageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usage");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                String resourceUrl = cursor.getString(resourceUrlIndex);
                String thumbUrl = cursor.getString(thumbUrlIndex);
                String intro = cursor.getString(introIndex);
                String md5 = cursor.getString(md5Index);
                int filterId = cursor.getInt(filterIdIndex);
                int usage = cursor.getInt(usageIndex);
                // generateId is not a constructor argument, so it is set after the Filter is built
                // and stays null when the column is NULL.
                Long generateId = null;
                Filter filter = new Filter(name, resourceUrl, thumbUrl, intro, md5, filterId, usage);
                if (!cursor.isNull(generateIdIndex)) {
                    generateId = Long.valueOf(cursor.getLong(generateIdIndex));
                }
                filter.setGenerateId(generateId);
                result.add(filter);
            }
            return result;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
