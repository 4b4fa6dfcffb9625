package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.TimelineMoment;
import com.netease.meowcam.model.TimelinePhoto;

import java.util.ArrayList;
import java.util.List;

import app.util.common.AppUtilsKt;

/**
 * Maps rows of the moment query to TimelineMoment objects, one per row.
 */
public class MomentDataSource extends z3.u.t.a<TimelineMoment> {
    public MomentDataSource(MomentDataSourceFactory factory, z3.u.k database, z3.u.m query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    // maps every cursor row to a moment
    @Override
    public List<TimelineMoment> k(Cursor cursor) {
        // Column indices are resolved once, before the loop, rather than for every row.
        int createTimeIndex = y3.a.a.b.a.F(cursor, "createTime");
        int dayIndex = y3.a.a.b.a.F(cursor, "day");
        int ageIndex = y3.a.a.b.a.F(cursor, "age");
        int idIndex = y3.a.a.b.a.F(cursor, "id");
        int descIndex = y3.a.a.b.a.F(cursor, "desc");
        int uploadAtIndex = y3.a.a.b.a.F(cursor, "uploadAt");
        int petIdIndex = y3.a.a.b.a.F(cursor, "petId");
        int photosIndex = y3.a.a.b.a.F(cursor, "photos");
        int photoTotalNumIndex = y3.a.a.b.a.F(cursor, "photoTotalNum");
        int userIdIndex = y3.a.a.b.a.F(cursor, "userId");
        int likeCountIndex = y3.a.a.b.a.F(cursor, "likeCount");
        int commentCountIndex = y3.a.a.b.a.F(cursor, "commentCount");
        int isLikedIndex = y3.a.a.b.a.F(cursor, "isLiked");
        // Capacity is sized from the row count; an empty cursor yields an empty list.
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
            // photos is kept as a JSON string column and expanded into a list for each row.
            List<TimelinePhoto> photos = AppUtilsKt.fromJsonList(photosJson, TimelinePhoto.class);
            int photoTotalNum = cursor.getInt(photoTotalNumIndex);
            String userId = cursor.getString(userIdIndex);
            int likeCount = cursor.getInt(likeCountIndex);
            int commentCount = cursor.getInt(commentCountIndex);
            int isLiked = cursor.getInt(isLikedIndex);
            // Argument order must follow the TimelineMoment constructor. createTime and day are
            // both longs, and most other fields are strings, so swapped arguments still compile.
            TimelineMoment timelineMoment = new TimelineMoment(createTime, day, age, id, desc, uploadAt, petId, photos, photoTotalNum, userId, likeCount, commentCount, isLiked);
            arrayList.add(timelineMoment);
        }
        return arrayList;
    }
}
