/*
 * Converts paged rows of followed-pet records into FollowPetInfo objects for Room's limit/offset
 * paging. The superclass runs the query for each page with LIMIT and OFFSET and passes that page's
 * cursor to convertRows, which maps every row into the result list.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.FollowPetInfo;

import java.util.ArrayList;
import java.util.List;

public class FollowPetDataSource extends LimitOffsetDataSource<FollowPetInfo> {
    public FollowPetDataSource(FollowPetDataSourceFactory followPetDataSourceFactory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override // z3.u.t.a
    public List<FollowPetInfo> convertRows(Cursor cursor) {
        // All fifteen column indexes are resolved before the loop. A missing column throws and
        // fails the page.
        int generatedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generatedId");
        int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
        int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
        int ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
        int cateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cateId");
        int cateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
        int firstdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstday");
        int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
        int hasUpdatedMomentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasUpdatedMoments");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        int raiserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "raiserName");
        int updateMomentNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateMomentNum");
        int refUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refUserId");
        ArrayList result = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // Only generatedId, cateId and firstday turn NULL into null. The remaining columns use
            // primitive or string getters with no null check.
            Long firstday = null;
            Long generatedId = cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex));
            String avatar = cursor.getString(avatarIndex);
            long birthday = cursor.getLong(birthdayIndex);
            String age = cursor.getString(ageIndex);
            Integer cateId = cursor.isNull(cateIdIndex) ? null : Integer.valueOf(cursor.getInt(cateIdIndex));
            String cate = cursor.getString(cateIndex);
            if (!cursor.isNull(firstdayIndex)) {
                firstday = Long.valueOf(cursor.getLong(firstdayIndex));
            }
            // hasUpdatedMoments is stored as an integer and any nonzero value reads as true, so 0
            // gives false and 1 or 2 give true. Arguments are positional in FollowPetInfo's
            // constructor order.
            result.add(new FollowPetInfo(generatedId, avatar, birthday, age, cateId, cate, firstday, cursor.getInt(genderIndex), cursor.getInt(hasUpdatedMomentsIndex) != 0, cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getString(userIdIndex), cursor.getString(raiserNameIndex), cursor.getInt(updateMomentNumIndex), cursor.getString(refUserIdIndex)));
        }
        return result;
    }
}
