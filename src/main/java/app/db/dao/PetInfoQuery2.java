package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.PetInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import z3.u.m;

/**
 * Runs the stored query once per call and maps every row to a PetInfo. The cursor is closed in
 * finally, even when mapping throws.
 */
public class PetInfoQuery2 implements Callable {
    public final PetDaoImpl dao;
    public final m query;

    public PetInfoQuery2(PetDaoImpl dao, m query) {
        this.query = query;
        this.dao = dao;
    }

    @Override
    public Object call() throws Exception {
        Cursor cursor = z3.u.u.b.a(dao.database, query, false, null);
        try {
            // Each lookup result is used as the column position for the matching cursor getter, so
            // all lookups happen once, before the row loop.
            int nameIndex = y3.a.a.b.a.F(cursor, "name");
            int avatarIndex = y3.a.a.b.a.F(cursor, "avatar");
            int birthdayIndex = y3.a.a.b.a.F(cursor, "birthday");
            int ageIndex = y3.a.a.b.a.F(cursor, "age");
            int idIndex = y3.a.a.b.a.F(cursor, "id");
            int userIdIndex = y3.a.a.b.a.F(cursor, "userId");
            int createTimeIndex = y3.a.a.b.a.F(cursor, "createTime");
            int typeIndex = y3.a.a.b.a.F(cursor, "type");
            int cateIdIndex = y3.a.a.b.a.F(cursor, "cateId");
            int cateIndex = y3.a.a.b.a.F(cursor, "cate");
            int firstdayIndex = y3.a.a.b.a.F(cursor, "firstday");
            int provinceIndex = y3.a.a.b.a.F(cursor, "province");
            int cityIndex = y3.a.a.b.a.F(cursor, "city");
            int genderIndex = y3.a.a.b.a.F(cursor, "gender");
            int followNumIndex = y3.a.a.b.a.F(cursor, "followNum");
            int followStatusIndex = y3.a.a.b.a.F(cursor, "followStatus");
            int raiseTimeIndex = y3.a.a.b.a.F(cursor, "raiseTime");
            int raiseNameIndex = y3.a.a.b.a.F(cursor, "raiseName");
            int updateMomentNumIndex = y3.a.a.b.a.F(cursor, "updateMomentNum");
            int photoNumIndex = y3.a.a.b.a.F(cursor, "photoNum");
            int videoNumIndex = y3.a.a.b.a.F(cursor, "videoNum");
            int userPrivacyIndex = y3.a.a.b.a.F(cursor, "userPrivacy");
            int followTimeIndex = y3.a.a.b.a.F(cursor, "followTime");
            int fromIndex = y3.a.a.b.a.F(cursor, "from");
            // The list is presized to the row count. An empty result gives an empty list, never
            // null.
            ArrayList pets = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only cateId and firstday are checked with isNull and kept as null. Every other
                // numeric column is read with a primitive getter, so a NULL there does not become
                // a Java null.
                pets.add(new PetInfo(cursor.getString(nameIndex), cursor.getString(avatarIndex), cursor.getLong(birthdayIndex), cursor.getString(ageIndex), cursor.getString(idIndex), cursor.getString(userIdIndex), cursor.getLong(createTimeIndex), cursor.getInt(typeIndex), cursor.isNull(cateIdIndex) ? null : Integer.valueOf(cursor.getInt(cateIdIndex)), cursor.getString(cateIndex), cursor.isNull(firstdayIndex) ? null : Long.valueOf(cursor.getLong(firstdayIndex)), cursor.getString(provinceIndex), cursor.getString(cityIndex), cursor.getInt(genderIndex), cursor.getInt(followNumIndex), cursor.getInt(followStatusIndex), cursor.getString(raiseTimeIndex), cursor.getString(raiseNameIndex), cursor.getInt(updateMomentNumIndex), cursor.getInt(photoNumIndex), cursor.getInt(videoNumIndex), cursor.getInt(userPrivacyIndex), cursor.getLong(followTimeIndex), cursor.getInt(fromIndex)));
            }
            return pets;
        } finally {
            cursor.close();
        }
    }

    // Releases the query once this callable is collected
    @Override
    public void finalize() {
        // finalize runs only when the garbage collector reclaims this object, so the release
        // happens at no fixed time.
        query.x();
    }
}
