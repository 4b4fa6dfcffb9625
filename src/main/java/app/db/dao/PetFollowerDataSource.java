/*
 * Maps each page of pet_follower rows into PetFollower objects for paging; LimitOffsetDataSource
 * fetches the page with LIMIT and OFFSET and hands its cursor to convertRows.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.PetFollower;

import java.util.ArrayList;
import java.util.List;

public class PetFollowerDataSource extends LimitOffsetDataSource<PetFollower> {
    public PetFollowerDataSource(PetFollowerDataSourceFactory factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        // The factory argument is not kept; the tables listed are the ones whose changes
        // invalidate this source.
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<PetFollower> convertRows(Cursor cursor) {
        // Column positions are resolved by name for each page, and a missing column throws.
        int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
        int petsNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "petsNum");
        int petIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "petId");
        int belongPetIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "belongPetId");
        ArrayList followers = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // Arguments follow the PetFollower constructor order; petsNum reads as 0 if its column
            // is NULL.
            followers.add(new PetFollower(cursor.getString(avatarIndex), cursor.getString(idIndex), cursor.getString(nicknameIndex), cursor.getInt(petsNumIndex), cursor.getString(petIdIndex), cursor.getString(belongPetIdIndex)));
        }
        return followers;
    }
}
