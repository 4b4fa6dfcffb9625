/*
 * Maps each page of emoji rows from Room's limit/offset paging into Emoji objects, using the same
 * column-to-constructor mapping as EmojiDaoImpl.getEmojisByTag.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import com.netease.meowcam.model.Emoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiDataSource extends LimitOffsetDataSource<Emoji> {

    /**
     * Constructor for DataSource
     *
     * @param dataSourceFactory   the factory that created this data source; not used
     * @param query               to perform
     */
    public EmojiDataSource(EmojiDataSourceFactory dataSourceFactory, RoomDatabase db, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        // The tables given here are watched, so a write to any of them invalidates this source.
        super(db, query, inTransaction, tables);
    }

    @Override
    public List<Emoji> convertRows(Cursor cursor) {

        // Indexes are resolved by column name once per page, so the query's column order does not
        // matter, but a missing column makes getColumnIndexOrThrow throw.
        int generateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateId");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int md5Index = CursorUtil.getColumnIndexOrThrow(cursor, "md5");
        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
        int idxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
        int thumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
        int resourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resource");
        int cacheStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cacheState");
        List<Emoji> result = new ArrayList<>(cursor.getCount());

        while(cursor.moveToNext()) {
            final Long generateId;
            // generateId is a boxed Long, so a NULL column becomes null instead of being read as a
            // number.
            if (cursor.isNull(generateIdIndex)) {
                generateId = null;
            }
            else {
                generateId = cursor.getLong(generateIdIndex);
            }
            final long id;
            id = cursor.getLong(idIndex);
            final String md5;
            md5 = cursor.getString(md5Index);
            final String name;
            name = cursor.getString(nameIndex);
            final int type;
            type = cursor.getInt(typeIndex);
            final long tag;
            // tag is read as a long, and type, idx and cacheState as ints, the same as in
            // EmojiDaoImpl.getEmojisByTag.
            tag = cursor.getLong(tagIndex);
            final int idx;
            idx = cursor.getInt(idxIndex);
            final String thumb;
            thumb = cursor.getString(thumbIndex);
            final String resource;
            resource = cursor.getString(resourceIndex);
            final int cacheState;
            cacheState = cursor.getInt(cacheStateIndex);
            // Argument order must match the Emoji constructor, with generateId first and
            // cacheState last.
            Emoji item = new Emoji(generateId, id, md5, name, type, tag, idx, thumb, resource, cacheState);
            result.add(item);
        }
        // Rows come back in the query's order, and an empty page yields an empty list.
        return result;
    }
}
