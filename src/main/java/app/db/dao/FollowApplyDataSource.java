package app.db.dao;

import android.database.Cursor;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.FollowApply;
import com.netease.meowcam.model.FollowApplyExtraInfo;
import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.model.User;

import java.util.ArrayList;
import java.util.List;

import z3.u.k;
import z3.u.m;

/**
 * Paged source that reads follow_apply rows, as written by FollowApplyDaoImpl, back into
 * FollowApply objects.
 */
public class FollowApplyDataSource extends z3.u.t.a<FollowApply> {

    public FollowApplyDataSource(FollowApplyDataSourceFactory factory, k database, m query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<FollowApply> k(Cursor cursor) {
        int idIndex = y3.a.a.b.a.F(cursor, "id");
        int timeIndex = y3.a.a.b.a.F(cursor, "time");
        int appliedPetIndex = y3.a.a.b.a.F(cursor, "appliedPet");
        int typeIndex = y3.a.a.b.a.F(cursor, "type");
        int applyUserIndex = y3.a.a.b.a.F(cursor, "applyUser");
        int extraInfoIndex = y3.a.a.b.a.F(cursor, "extraInfo");
        ArrayList applies = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            String id = cursor.getString(idIndex);
            long time = cursor.getLong(timeIndex);
            // The three JSON columns are decoded separately: applyUser goes through UserParser,
            // and the other two go through fromJson with their model class.
            PetInfo petInfo = AppUtilsKt.fromJson(cursor.getString(appliedPetIndex), PetInfo.class);
            int type = cursor.getInt(typeIndex);
            User applyUser = UserParser.parseUser(cursor.getString(applyUserIndex));
            FollowApplyExtraInfo extraInfo = AppUtilsKt.fromJson(cursor.getString(extraInfoIndex), FollowApplyExtraInfo.class);
            applies.add(new FollowApply(id, time, petInfo, type, applyUser, extraInfo));
        }
        return applies;
    }
}
