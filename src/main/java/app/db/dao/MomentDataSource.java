/*
 * Reads pages of timeline moments from Room through LimitOffsetDataSource, which runs the given
 * query with a limit and an offset for each page. convertRows turns each cursor row into a
 * TimelineMoment and decodes the photos column from a JSON list.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.TimelineMoment;
import com.netease.meowcam.model.TimelinePhoto;

import java.util.ArrayList;
import java.util.List;

import app.util.common.AppUtilsKt;

public class MomentDataSource extends LimitOffsetDataSource<TimelineMoment> {
    public MomentDataSource(MomentDataSourceFactory factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        // The tables passed here are the ones Room watches; a change to any of them invalidates
        // this source, so a fresh one has to be created.
        super(database, query, inTransaction, tables);
    }

    // maps every cursor row to a moment
    @Override
    public List<TimelineMoment> convertRows(Cursor cursor) {
        // Column positions are resolved by name once per page; a missing column throws rather than
        // mapping the wrong field.
        int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day");
        int ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
        int uploadAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploadAt");
        int petIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "petId");
        int photosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photos");
        int photoTotalNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoTotalNum");
        int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        int likeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
        int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
        int isLikedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLiked");
        ArrayList<TimelineMoment> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            long createTime = cursor.getLong(createTimeIndex);
            long day = cursor.getLong(dayIndex);
            String age = cursor.getString(ageIndex);
            String id = cursor.getString(idIndex);
            String desc = cursor.getString(descIndex);
            String uploadAt = cursor.getString(uploadAtIndex);
            String petId = cursor.getString(petIdIndex);
            String photosJson = cursor.getString(photosIndex);
            // Photos are stored as JSON array text and parsed into a list for every row of the
            // page.
            List<TimelinePhoto> photos = AppUtilsKt.fromJsonList(photosJson, TimelinePhoto.class);
            int photoTotalNum = cursor.getInt(photoTotalNumIndex);
            String userId = cursor.getString(userIdIndex);
            int likeCount = cursor.getInt(likeCountIndex);
            int commentCount = cursor.getInt(commentCountIndex);
            // isLiked is kept as the raw integer from the column rather than turned into a
            // boolean.
            int isLiked = cursor.getInt(isLikedIndex);
            // Arguments follow the constructor's parameter order; adding a column means changing
            // both the index lookups above and this call.
            TimelineMoment timelineMoment = new TimelineMoment(createTime, day, age, id, desc, uploadAt, petId, photos, photoTotalNum, userId, likeCount, commentCount, isLiked);
            arrayList.add(timelineMoment);
        }
        return arrayList;
    }
}
