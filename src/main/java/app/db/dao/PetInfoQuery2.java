/*
 * Runs a query on PetDaoImpl's database and turns every row into a PetInfo, returning them as a
 * list from call. The query is supplied by the caller and must select all twenty-four columns read
 * here. The cursor is closed at the end of each call, but the query is kept until the callable is
 * finalized. Being a plain Callable, it runs on whatever thread invokes it, and unlike the
 * blocking DAO methods it makes no transaction check.
 */
package app.db.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.netease.meowcam.model.PetInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PetInfoQuery2 implements Callable {
    public final PetDaoImpl dao;
    public final RoomSQLiteQuery query;

    public PetInfoQuery2(PetDaoImpl dao, RoomSQLiteQuery query) {
        this.query = query;
        this.dao = dao;
    }

    @Override
    public Object call() throws Exception {
        // false leaves the cursor as returned rather than copying it; null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Each lookup throws if its column is missing, so a query that omits any one of these,
            // such as "from", fails before any row is read.
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
            int ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int cateIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cateId");
            int cateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
            int firstdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstday");
            int provinceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "province");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            int followNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followNum");
            int followStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followStatus");
            int raiseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "raiseTime");
            int raiseNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "raiseName");
            int updateMomentNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateMomentNum");
            int photoNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoNum");
            int videoNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoNum");
            int userPrivacyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userPrivacy");
            int followTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followTime");
            int fromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from");
            // Sized from the row count; no rows gives an empty list.
            ArrayList pets = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments follow the PetInfo constructor order. Only cateId and firstday keep
                // NULL as null; other int and long columns read NULL as 0, and string columns read
                // NULL as null.
                pets.add(new PetInfo(cursor.getString(nameIndex), cursor.getString(avatarIndex), cursor.getLong(birthdayIndex), cursor.getString(ageIndex), cursor.getString(idIndex), cursor.getString(userIdIndex), cursor.getLong(createTimeIndex), cursor.getInt(typeIndex), cursor.isNull(cateIdIndex) ? null : Integer.valueOf(cursor.getInt(cateIdIndex)), cursor.getString(cateIndex), cursor.isNull(firstdayIndex) ? null : Long.valueOf(cursor.getLong(firstdayIndex)), cursor.getString(provinceIndex), cursor.getString(cityIndex), cursor.getInt(genderIndex), cursor.getInt(followNumIndex), cursor.getInt(followStatusIndex), cursor.getString(raiseTimeIndex), cursor.getString(raiseNameIndex), cursor.getInt(updateMomentNumIndex), cursor.getInt(photoNumIndex), cursor.getInt(videoNumIndex), cursor.getInt(userPrivacyIndex), cursor.getLong(followTimeIndex), cursor.getInt(fromIndex)));
            }
            return pets;
        } finally {
            // Closing in finally frees the cursor whether mapping succeeds or throws; the query
            // itself is not released here.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public void finalize() {
        query.release();
    }
}
