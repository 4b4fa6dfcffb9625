/*
 * Stores, updates, reads and deletes TimelineMoment rows in the `moment` table through Room's
 * generated-DAO pattern. The constructor builds one insert adapter, one update adapter and one
 * shared delete statement over the same RoomDatabase. Every later call reuses these objects
 * instead of compiling new SQL. The insert and update adapters bind the thirteen columns in the
 * same order as their SQL text, and the photo list is written as one JSON string. getMomentsById
 * reverses this mapping row by row. Each write first asserts it is not inside a suspending
 * transaction, then runs in its own transaction, so a failure rolls that write back.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.netease.meowcam.model.TimelineMoment;
import com.netease.meowcam.model.TimelinePhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import app.util.common.AppUtilsKt;

/**
 * 时刻对应的表
 */
public final class MomentDao_Impl implements MomentDao {
    /**
     * Room database that all queries and transactions in this class run against.
     */
    public final RoomDatabase database;
    /**
     * Writes moments with INSERT OR REPLACE, so a row that conflicts on a unique key is replaced
     * instead of raising an error.
     */
    public final EntityInsertionAdapter<TimelineMoment> insertionAdapterOfMoment;
    /**
     * Rewrites every column of an existing row, chosen by matching `id`.
     */
    public final EntityDeletionOrUpdateAdapter<TimelineMoment> updateAdapterOfMoment;
    /**
     * Delete statement that is compiled once and handed out through acquire/release, so each use
     * must release it when done.
     */
    public final SharedSQLiteStatement deleteByUserAndPetStatement;

    public MomentDao_Impl(RoomDatabase database) {
        this.database = database;
        // Bind positions 1 to 13 must follow the column list in createQuery, because `?`
        // placeholders are matched by position, not by name.
        insertionAdapterOfMoment = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                TimelineMoment moment = (TimelineMoment) entity;
                long createTime = moment.getCreateTime();
                stmt.bindLong(1, createTime);
                long day = moment.getDay();
                stmt.bindLong(2, day);
                String age = moment.getAge();
                if (age == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, age);
                }
                String id = moment.getId();
                if (id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, id);
                }
                String desc = moment.getDesc();
                if (desc == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, desc);
                }
                String uploadAt = moment.getUploadAt();
                if (uploadAt == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, uploadAt);
                }
                String petId = moment.getPetId();
                if (petId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, petId);
                }
                List<TimelinePhoto> photos = moment.getPhotos();
                // Throws when the photo list is null, so a moment without a photo list can't be
                // inserted; this check runs before any JSON is produced.
                Intrinsics.checkNotNullParameter(photos, "timelinePhotos");
                // The whole photo list is stored as a single string in the photos column.
                // getMomentsById and MomentDataSource turn it back into a list with fromJsonList.
                String photosData = AppUtilsKt.toJson(photos);
                if (photosData == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, photosData);
                }
                long photoTotalNum = moment.getPhotoTotalNum();
                stmt.bindLong(9, photoTotalNum);
                String userId = moment.getUserId();
                if (userId == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, userId);
                }
                long likeCount = moment.getLikeCount();
                stmt.bindLong(11, likeCount);
                long commentCount = moment.getCommentCount();
                stmt.bindLong(12, commentCount);
                // The liked flag is held as a number, not a boolean, and is stored as an integer
                // column.
                long isLiked = moment.isLiked();
                stmt.bindLong(13, isLiked);
            }

            @Override
            public String createQuery() {
                // Column order here sets the meaning of every bind index above; adding or moving a
                // column means changing both places together.
                return "INSERT OR REPLACE INTO `moment` (`createTime`,`day`,`age`,`id`,`desc`,`uploadAt`,`petId`,`photos`,`photoTotalNum`,`userId`,`likeCount`,`commentCount`,`isLiked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        updateAdapterOfMoment = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Object entity) {
                // Indexes 1 to 13 repeat the insert binding exactly, and index 14 is the `WHERE`
                // key.
                TimelineMoment moment = (TimelineMoment) entity;
                long createTime = moment.getCreateTime();
                stmt.bindLong(1, createTime);
                long day = moment.getDay();
                stmt.bindLong(2, day);
                String age = moment.getAge();
                if (age == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, age);
                }
                String id = moment.getId();
                if (id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, id);
                }
                String desc = moment.getDesc();
                if (desc == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, desc);
                }
                String uploadAt = moment.getUploadAt();
                if (uploadAt == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, uploadAt);
                }
                String petId = moment.getPetId();
                if (petId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, petId);
                }
                List<TimelinePhoto> photos = moment.getPhotos();
                // Applies the same null check as the insert, so an update with a null photo list
                // throws before SQL runs.
                Intrinsics.checkNotNullParameter(photos, "timelinePhotos");
                String photosData = AppUtilsKt.toJson(photos);
                if (photosData == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, photosData);
                }
                long photoTotalNum = moment.getPhotoTotalNum();
                stmt.bindLong(9, photoTotalNum);
                String userId = moment.getUserId();
                if (userId == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, userId);
                }
                long likeCount = moment.getLikeCount();
                stmt.bindLong(11, likeCount);
                long commentCount = moment.getCommentCount();
                stmt.bindLong(12, commentCount);
                long isLiked = moment.isLiked();
                stmt.bindLong(13, isLiked);
                // the WHERE clause matches on the moment id
                String whereId = moment.getId();
                if (whereId == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, whereId);
                }
            }

            @Override
            public String createQuery() {
                // A row with no matching id updates nothing and raises no error, while a
                // constraint violation aborts the statement.
                return "UPDATE OR ABORT `moment` SET `createTime` = ?,`day` = ?,`age` = ?,`id` = ?,`desc` = ?,`uploadAt` = ?,`petId` = ?,`photos` = ?,`photoTotalNum` = ?,`userId` = ?,`likeCount` = ?,`commentCount` = ?,`isLiked` = ? WHERE `id` = ?";
            }
        };
        deleteByUserAndPetStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both conditions must hold. In SQL `userId=NULL` is never true, so passing null
                // for either argument deletes no rows.
                return "DELETE FROM moment WHERE userId=? and petId=?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void deleteByUserAndPet(String userId, String petId) {
        // Room's guard against running this blocking call inside a suspending transaction on
        // another thread.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteByUserAndPetStatement.acquire();
        if (userId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, userId);
        }
        if (petId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, petId);
        }
        // Parameters are bound before the transaction opens, so a binding problem never leaves a
        // transaction open.
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            database.endTransaction();
            this.deleteByUserAndPetStatement.release(stmt);
            throw e;
        }
        // On success the transaction commits and the statement goes back to the shared slot for
        // the next call.
        database.endTransaction();
        // release the shared statement so it can be reused
        SharedSQLiteStatement sharedStatement = this.deleteByUserAndPetStatement;
        sharedStatement.release(stmt);
    }

    @Override
    public List<TimelineMoment> getMomentsById(String id) {
        // Pooled query object with one argument slot; the finally block below returns it to the
        // pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM moment WHERE id =?", 1);
        // A null id binds SQL NULL, and `id = NULL` matches nothing, so the result is an empty
        // list.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        // maybeCopy is false, so the cursor reads straight from the database, and there is no
        // cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<TimelineMoment> list;
        try {
            // Columns are looked up by name once, before the loop, so the physical order of
            // `SELECT *` doesn't matter; a missing column throws here.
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
            // Sizes the list to the row count so it never has to grow; zero rows give an empty
            // list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long createTime = cursor.getLong(createTimeIndex);
                long day = cursor.getLong(dayIndex);
                String age = cursor.getString(ageIndex);
                String momentId = cursor.getString(idIndex);
                String desc = cursor.getString(descIndex);
                String uploadAt = cursor.getString(uploadAtIndex);
                String petId = cursor.getString(petIdIndex);
                String photosData = cursor.getString(photosIndex);
                // A NULL photos column throws here and ends the whole read; the finally block
                // still closes the cursor and releases the query.
                Intrinsics.checkNotNullParameter(photosData, "data");
                List<TimelinePhoto> photos = AppUtilsKt.fromJsonList(photosData, TimelinePhoto.class);
                int photoTotalNum = cursor.getInt(photoTotalNumIndex);
                String userId = cursor.getString(userIdIndex);
                int likeCount = cursor.getInt(likeCountIndex);
                int commentCount = cursor.getInt(commentCountIndex);
                int isLiked = cursor.getInt(isLikedIndex);
                // Arguments follow the TimelineMoment constructor order, which matches the column
                // order used for binding.
                list.add(new TimelineMoment(createTime, day, age, momentId, desc, uploadAt, petId, photos, photoTotalNum,
                        userId, likeCount, commentCount, isLiked));
            }
        } finally {
            // Runs on success and on failure, so the cursor is never leaked and the query object
            // always returns to the pool.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public void insertMoments(List<TimelineMoment> moments) {
        // All moments are inserted in one transaction, so if any single insert throws, none of the
        // batch is committed. An empty list commits an empty transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapterOfMoment.insert(moments);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateMoment(TimelineMoment moment) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The count of updated rows is ignored, so a moment whose id is not in the table
            // leaves it unchanged with no error.
            updateAdapterOfMoment.handle(moment);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
