/*
 * Runs a stored Room query against the pet DAO's database and turns every result row into a
 * PetInfo, which call returns as a list. Each call opens and closes its own cursor. The query is
 * not released after a run, so call can run more than once with the same bound arguments. The
 * query goes back to Room's pool only when this object is finalized.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.netease.meowcam.model.PetInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Declared as a raw Callable, so call returns Object, and callers must cast the result to a List
 * of PetInfo.
 */
public class PetInfoQuery implements Callable {
    public final PetDaoImpl dao;
    public final RoomSQLiteQuery query;

    public PetInfoQuery(PetDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        // r starts as null but is replaced by a list before any row is read, so call never returns
        // null; an empty result gives an empty list.
        List<PetInfo> r = null;
        // maybeCopy is false and no cancellation signal is passed, so the cursor is not copied
        // into memory first and the read cannot be cancelled.
        Cursor _cursor = DBUtil.query(dao.database, this.query, false, null);

        try {
            // All 24 column indexes are resolved by name before reading, so a query that omits any
            // of them fails here, before any row is built.
            int nameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int birthdayIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            int ageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
            int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int cateIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cateId");
            int cateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cate");
            int firstdayIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "firstday");
            int provinceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            int cityIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            int followNumIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "followNum");
            int followStatusIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
            int raiseTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "raiseTime");
            int raiseNameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "raiseName");
            int updateMomentNumIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "updateMomentNum");
            int photoNumIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "photoNum");
            int videoNumIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "videoNum");
            int userPrivacyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "userPrivacy");
            int followTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "followTime");
            int fromIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            r = new ArrayList(_cursor.getCount());

            // Builds one PetInfo per row, in the query's order.
            while(_cursor.moveToNext()) {
                String _item_name = _cursor.getString(nameIndex);
                String _item_avatar = _cursor.getString(avatarIndex);
                long _item_birthday = _cursor.getLong(birthdayIndex);
                String _item_age = _cursor.getString(ageIndex);
                String _item_id = _cursor.getString(idIndex);
                String _item_userId = _cursor.getString(userIdIndex);
                long _item_createTime = _cursor.getLong(createTimeIndex);
                int _item_type = _cursor.getInt(typeIndex);
                Integer _item_cateId;
                // cateId and firstday are the only nullable numbers: a NULL column becomes a null
                // Integer or Long instead of going through getInt or getLong.
                if (_cursor.isNull(cateIdIndex)) {
                    _item_cateId = null;
                } else {
                    _item_cateId = _cursor.getInt(cateIdIndex);
                }

                String _item_cate = _cursor.getString(cateIndex);
                Long _item_firstday;
                if (_cursor.isNull(firstdayIndex)) {
                    _item_firstday = null;
                } else {
                    _item_firstday = _cursor.getLong(firstdayIndex);
                }

                String _item_province = _cursor.getString(provinceIndex);
                String _item_city = _cursor.getString(cityIndex);
                int _item_gender = _cursor.getInt(genderIndex);
                int _item_followNum = _cursor.getInt(followNumIndex);
                int _item_followStatus = _cursor.getInt(followStatusIndex);
                String _item_raiseTime = _cursor.getString(raiseTimeIndex);
                String _item_raiseName = _cursor.getString(raiseNameIndex);
                int _item_updateMomentNum = _cursor.getInt(updateMomentNumIndex);
                int _item_photoNum = _cursor.getInt(photoNumIndex);
                int _item_videoNum = _cursor.getInt(videoNumIndex);
                int _item_userPrivacy = _cursor.getInt(userPrivacyIndex);
                long _item_followTime = _cursor.getLong(followTimeIndex);
                int _item_from = _cursor.getInt(fromIndex);
                // Arguments must follow the PetInfo constructor's order. Several neighbours share
                // a type, such as id and userId, or photoNum and videoNum, so a swap would compile
                // but put values in the wrong fields.
                PetInfo _item = new PetInfo(_item_name, _item_avatar, _item_birthday, _item_age, _item_id, _item_userId, _item_createTime, _item_type, _item_cateId, _item_cate, _item_firstday, _item_province, _item_city, _item_gender, _item_followNum, _item_followStatus, _item_raiseTime, _item_raiseName, _item_updateMomentNum, _item_photoNum, _item_videoNum, _item_userPrivacy, _item_followTime, _item_from);
                r.add(_item);
            }

            return r;
        } finally {
            // The cursor is closed whether mapping succeeds or throws, while the query itself is
            // kept for later calls.
            _cursor.close();
        }
    }

    // Hands the query back to the shared pool once this callable is collected.
    @Override
    public void finalize() {
        this.query.release();
    }
}
