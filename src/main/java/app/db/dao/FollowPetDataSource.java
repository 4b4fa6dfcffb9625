package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.FollowPetInfo;

import java.util.ArrayList;
import java.util.List;

public class FollowPetDataSource extends z3.u.t.a<FollowPetInfo> {
    public FollowPetDataSource(FollowPetDataSourceFactory followPetDataSourceFactory, z3.u.k database, z3.u.m query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override // z3.u.t.a
    public List<FollowPetInfo> k(Cursor cursor) {
        // The indexes passed to the Cursor getters are computed once here, not once per row.
        int generatedIdIndex = y3.a.a.b.a.F(cursor, "generatedId");
        int avatarIndex = y3.a.a.b.a.F(cursor, "avatar");
        int birthdayIndex = y3.a.a.b.a.F(cursor, "birthday");
        int ageIndex = y3.a.a.b.a.F(cursor, "age");
        int cateIdIndex = y3.a.a.b.a.F(cursor, "cateId");
        int cateIndex = y3.a.a.b.a.F(cursor, "cate");
        int firstdayIndex = y3.a.a.b.a.F(cursor, "firstday");
        int genderIndex = y3.a.a.b.a.F(cursor, "gender");
        int hasUpdatedMomentsIndex = y3.a.a.b.a.F(cursor, "hasUpdatedMoments");
        int idIndex = y3.a.a.b.a.F(cursor, "id");
        int nameIndex = y3.a.a.b.a.F(cursor, "name");
        int userIdIndex = y3.a.a.b.a.F(cursor, "userId");
        int raiserNameIndex = y3.a.a.b.a.F(cursor, "raiserName");
        int updateMomentNumIndex = y3.a.a.b.a.F(cursor, "updateMomentNum");
        int refUserIdIndex = y3.a.a.b.a.F(cursor, "refUserId");
        ArrayList result = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            Long firstday = null;
            // getLong returns a primitive, so the isNull check is what lets a NULL generatedId
            // reach the model as null. birthday has no such check.
            Long generatedId = cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex));
            String avatar = cursor.getString(avatarIndex);
            long birthday = cursor.getLong(birthdayIndex);
            String age = cursor.getString(ageIndex);
            Integer cateId = cursor.isNull(cateIdIndex) ? null : Integer.valueOf(cursor.getInt(cateIdIndex));
            String cate = cursor.getString(cateIndex);
            // A NULL firstday column leaves the null set above.
            if (!cursor.isNull(firstdayIndex)) {
                firstday = Long.valueOf(cursor.getLong(firstdayIndex));
            }
            // hasUpdatedMoments is stored as an integer. Any nonzero value becomes true, for
            // example 2.
            result.add(new FollowPetInfo(generatedId, avatar, birthday, age, cateId, cate, firstday, cursor.getInt(genderIndex), cursor.getInt(hasUpdatedMomentsIndex) != 0, cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getString(userIdIndex), cursor.getString(raiserNameIndex), cursor.getInt(updateMomentNumIndex), cursor.getString(refUserIdIndex)));
        }
        return result;
    }
}
