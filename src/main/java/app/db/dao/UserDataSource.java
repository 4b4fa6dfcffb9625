/*
 * Maps rows of the user table into User objects. convertRows delegates to the static mapRows, so
 * the same mapping can run over any cursor, not only a paging page; LimitOffsetDataSource supplies
 * the page cursor, bounded by its LIMIT and OFFSET.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserDataSource extends LimitOffsetDataSource<User> {

    public UserDataSource(UserDataSourceFactory factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        // The factory argument is not kept.
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<User> convertRows(Cursor cursor) {
        // Delegating keeps a single mapping for paged and unpaged reads, so a column change needs
        // editing in one place.
        return mapRows(cursor);
    }

    /**
     * The row mapping itself, also used by UserDaoImpl.queryUsers.
     */
    public static List<User> mapRows(Cursor cursor) {
        // Fourteen columns are looked up by name; any missing one throws, so a query must select
        // them all.
        int generatedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generatedId");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
        int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
        int userTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userType");
        int firstPetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstPetId");
        int hasPetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasPets");
        int petsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pets");
        int petsNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "petsNum");
        int followingNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followingNum");
        int followerNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followerNum");
        int isFollowedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFollowed");
        int refUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refUserId");
        int pageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "page");
        // Sized from the cursor's row count; an empty cursor yields an empty list.
        ArrayList users = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // Only generatedId keeps NULL as null; int columns read NULL as 0. The pets column
            // holds a JSON list that fromJsonList turns into PetInfo objects. Arguments follow the
            // User constructor order.
            users.add(new User(cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex)), cursor.getString(idIndex), cursor.getString(nicknameIndex), cursor.getString(avatarIndex), cursor.getInt(userTypeIndex), cursor.getString(firstPetIdIndex), cursor.getInt(hasPetsIndex), AppUtilsKt.fromJsonList(cursor.getString(petsIndex), PetInfo.class), cursor.getInt(petsNumIndex), cursor.getInt(followingNumIndex), cursor.getInt(followerNumIndex), cursor.getInt(isFollowedIndex), cursor.getString(refUserIdIndex), cursor.getInt(pageIndex)));
        }
        return users;
    }
}
