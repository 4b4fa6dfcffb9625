package app.db.dao;

import android.database.Cursor;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.model.User;

import java.util.ArrayList;
import java.util.List;

import z3.u.k;
import z3.u.m;

/**
 * Paged source that turns rows from the user table query into User objects.
 */
public class UserDataSource extends z3.u.t.a<User> {

    public UserDataSource(UserDataSourceFactory factory, k database, m query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<User> k(Cursor cursor) {
        // Column positions are resolved once per call, before the row loop.
        int generatedIdIndex = y3.a.a.b.a.F(cursor, "generatedId");
        int idIndex = y3.a.a.b.a.F(cursor, "id");
        int nicknameIndex = y3.a.a.b.a.F(cursor, "nickname");
        int avatarIndex = y3.a.a.b.a.F(cursor, "avatar");
        int userTypeIndex = y3.a.a.b.a.F(cursor, "userType");
        int firstPetIdIndex = y3.a.a.b.a.F(cursor, "firstPetId");
        int hasPetsIndex = y3.a.a.b.a.F(cursor, "hasPets");
        int petsIndex = y3.a.a.b.a.F(cursor, "pets");
        int petsNumIndex = y3.a.a.b.a.F(cursor, "petsNum");
        int followingNumIndex = y3.a.a.b.a.F(cursor, "followingNum");
        int followerNumIndex = y3.a.a.b.a.F(cursor, "followerNum");
        int isFollowedIndex = y3.a.a.b.a.F(cursor, "isFollowed");
        int refUserIdIndex = y3.a.a.b.a.F(cursor, "refUserId");
        int pageIndex = y3.a.a.b.a.F(cursor, "page");
        ArrayList users = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // generatedId is the only column read through isNull, so it alone can come back null.
            // The pets column holds JSON text, decoded here into a list of PetInfo.
            users.add(new User(cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex)), cursor.getString(idIndex), cursor.getString(nicknameIndex), cursor.getString(avatarIndex), cursor.getInt(userTypeIndex), cursor.getString(firstPetIdIndex), cursor.getInt(hasPetsIndex), AppUtilsKt.fromJsonList(cursor.getString(petsIndex), PetInfo.class), cursor.getInt(petsNumIndex), cursor.getInt(followingNumIndex), cursor.getInt(followerNumIndex), cursor.getInt(isFollowedIndex), cursor.getString(refUserIdIndex), cursor.getInt(pageIndex)));
        }
        return users;
    }
}
