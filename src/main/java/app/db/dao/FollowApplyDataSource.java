/*
 * Turns one page of follow_apply rows back into FollowApply objects for paging.
 * LimitOffsetDataSource runs the query with a LIMIT and OFFSET per page and calls convertRows with
 * that page's cursor; the JSON columns written by FollowApplyDaoImpl are parsed here with
 * AppUtilsKt.fromJson, while the applying user goes through UserParser.parseUser.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.FollowApply;
import com.netease.meowcam.model.FollowApplyExtraInfo;
import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.model.User;

import java.util.ArrayList;
import java.util.List;

public class FollowApplyDataSource extends LimitOffsetDataSource<FollowApply> {

    public FollowApplyDataSource(FollowApplyDataSourceFactory factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        // The factory argument is not kept; only the database, query and watched table names reach
        // the superclass.
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<FollowApply> convertRows(Cursor cursor) {
        // Indices are looked up by name on every page, so the query may list columns in any order,
        // but each of the six must be present or this throws.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        int appliedPetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appliedPet");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int applyUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "applyUser");
        int extraInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraInfo");
        ArrayList applies = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            String id = cursor.getString(idIndex);
            long time = cursor.getLong(timeIndex);
            PetInfo petInfo = AppUtilsKt.fromJson(cursor.getString(appliedPetIndex), PetInfo.class);
            int type = cursor.getInt(typeIndex);
            User applyUser = UserParser.parseUser(cursor.getString(applyUserIndex));
            FollowApplyExtraInfo extraInfo = AppUtilsKt.fromJson(cursor.getString(extraInfoIndex), FollowApplyExtraInfo.class);
            // Arguments follow the FollowApply constructor order: id, time, pet, type, user, extra
            // info.
            applies.add(new FollowApply(id, time, petInfo, type, applyUser, extraInfo));
        }
        return applies;
    }
}
