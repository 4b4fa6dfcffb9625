package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.TimelineMoment;
import com.netease.meowcam.model.TimelinePhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.common.AppUtilsKt;

/**
 * 时刻对应的表
 */
public final class MomentDao_Impl implements MomentDao {
    public final z3.u.k database;
    public final z3.u.e<TimelineMoment> insertionAdapterOfMoment;
    public final z3.u.d_2<TimelineMoment> updateAdapterOfMoment;
    public final z3.u.p deleteByUserAndPetStatement;

    public MomentDao_Impl(z3.u.k database) {
        this.database = database;
        insertionAdapterOfMoment = new z3.u.e(database) {
            @Override
            public void d(z3.w.a.f.f stmt, Object entity) {
                // Parameter indexes 1 to 13 follow the column list returned by b(). Reordering
                // either one shifts values into the wrong columns.
                TimelineMoment moment = (TimelineMoment) entity;
                long createTime = moment.createTime;
                stmt.a.bindLong(1, createTime);
                long day = moment.day;
                stmt.a.bindLong(2, day);
                String age = moment.age;
                // A null string field is bound as SQL NULL. Every nullable text column below
                // follows the same pattern.
                if (age == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, age);
                }
                String id = moment.id;
                if (id == null) {
                    stmt.a.bindNull(4);
                } else {
                    stmt.a.bindString(4, id);
                }
                String desc = moment.desc;
                if (desc == null) {
                    stmt.a.bindNull(5);
                } else {
                    stmt.a.bindString(5, desc);
                }
                String uploadAt = moment.uploadAt;
                if (uploadAt == null) {
                    stmt.a.bindNull(6);
                } else {
                    stmt.a.bindString(6, uploadAt);
                }
                String petId = moment.petId;
                if (petId == null) {
                    stmt.a.bindNull(7);
                } else {
                    stmt.a.bindString(7, petId);
                }
                List<TimelinePhoto> photos = moment.photos;
                d0.y.c.j.f(photos, "timelinePhotos");
                // The whole photo list is stored as a single string in the photos column.
                // getMomentsById turns it back into a list with stringToList.
                String photosData = AppUtilsKt.listToString(photos);
                if (photosData == null) {
                    stmt.a.bindNull(8);
                } else {
                    stmt.a.bindString(8, photosData);
                }
                long photoTotalNum = moment.photoTotalNum;
                stmt.a.bindLong(9, photoTotalNum);
                String userId = moment.userId;
                if (userId == null) {
                    stmt.a.bindNull(10);
                } else {
                    stmt.a.bindString(10, userId);
                }
                long likeCount = moment.likeCount;
                stmt.a.bindLong(11, likeCount);
                long commentCount = moment.commentCount;
                stmt.a.bindLong(12, commentCount);
                // isLiked is stored as an integer column, not a boolean.
                long isLiked = moment.isLiked;
                stmt.a.bindLong(13, isLiked);
            }

            @Override
            public String b() {
                // With OR REPLACE, a row that conflicts on a unique key is removed and the new row
                // is written, instead of the insert failing.
                return "INSERT OR REPLACE INTO `moment` (`createTime`,`day`,`age`,`id`,`desc`,`uploadAt`,`petId`,`photos`,`photoTotalNum`,`userId`,`likeCount`,`commentCount`,`isLiked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        updateAdapterOfMoment = new z3.u.d_2(database) {
            @Override
            public void d(z3.w.a.f.f stmt, Object entity) {
                // Parameters 1 to 13 must follow the SET list in b(). Parameter 14 belongs to the
                // WHERE clause.
                TimelineMoment moment = (TimelineMoment) entity;
                long createTime = moment.createTime;
                stmt.a.bindLong(1, createTime);
                long day = moment.day;
                stmt.a.bindLong(2, day);
                String age = moment.age;
                if (age == null) {
                    stmt.a.bindNull(3);
                } else {
                    stmt.a.bindString(3, age);
                }
                String id = moment.id;
                if (id == null) {
                    stmt.a.bindNull(4);
                } else {
                    stmt.a.bindString(4, id);
                }
                String desc = moment.desc;
                if (desc == null) {
                    stmt.a.bindNull(5);
                } else {
                    stmt.a.bindString(5, desc);
                }
                String uploadAt = moment.uploadAt;
                if (uploadAt == null) {
                    stmt.a.bindNull(6);
                } else {
                    stmt.a.bindString(6, uploadAt);
                }
                String petId = moment.petId;
                if (petId == null) {
                    stmt.a.bindNull(7);
                } else {
                    stmt.a.bindString(7, petId);
                }
                List<TimelinePhoto> photos = moment.photos;
                d0.y.c.j.f(photos, "timelinePhotos");
                String photosData = AppUtilsKt.listToString(photos);
                if (photosData == null) {
                    stmt.a.bindNull(8);
                } else {
                    stmt.a.bindString(8, photosData);
                }
                long photoTotalNum = moment.photoTotalNum;
                stmt.a.bindLong(9, photoTotalNum);
                String userId = moment.userId;
                if (userId == null) {
                    stmt.a.bindNull(10);
                } else {
                    stmt.a.bindString(10, userId);
                }
                long likeCount = moment.likeCount;
                stmt.a.bindLong(11, likeCount);
                long commentCount = moment.commentCount;
                stmt.a.bindLong(12, commentCount);
                long isLiked = moment.isLiked;
                stmt.a.bindLong(13, isLiked);
                // the WHERE clause matches on the moment id
                String whereId = moment.id;
                // This reads the same field as parameter 4, so id is written back to the value it
                // is matched on. A null id binds NULL, and since NULL = NULL is not true in SQL,
                // no row is updated.
                if (whereId == null) {
                    stmt.a.bindNull(14);
                } else {
                    stmt.a.bindString(14, whereId);
                }
            }

            @Override
            public String b() {
                // With OR ABORT, a constraint violation stops this statement and undoes its
                // changes, and the error is raised to the caller.
                return "UPDATE OR ABORT `moment` SET `createTime` = ?,`day` = ?,`age` = ?,`id` = ?,`desc` = ?,`uploadAt` = ?,`petId` = ?,`photos` = ?,`photoTotalNum` = ?,`userId` = ?,`likeCount` = ?,`commentCount` = ?,`isLiked` = ? WHERE `id` = ?";
            }
        };
        deleteByUserAndPetStatement = new z3.u.p(database) {
            @Override
            public String b() {
                return "DELETE FROM moment WHERE userId=? and petId=?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void deleteByUserAndPet(String userId, String petId) {
        database.b();
        z3.w.a.f.f stmt = this.deleteByUserAndPetStatement.a();
        // A null userId or petId binds NULL. Because userId=NULL is never true in SQL, such a call
        // deletes nothing.
        if (userId == null) {
            stmt.a.bindNull(1);
        } else {
            stmt.a.bindString(1, userId);
        }
        if (petId == null) {
            stmt.a.bindNull(2);
        } else {
            stmt.a.bindString(2, petId);
        }
        database.c();
        try {
            stmt.a();
            // j() is reached only if stmt.a() returns without throwing.
            database.j();
        } catch (Throwable e) {
            // On failure, e() still runs and the statement is passed to c() before the exception
            // is rethrown.
            database.e();
            this.deleteByUserAndPetStatement.c(stmt);
            throw e;
        }
        database.e();
        // release the shared statement so it can be reused
        z3.u.p sharedStatement = this.deleteByUserAndPetStatement;
        // Only the statement held in c_3 resets the flag. Any other instance leaves it untouched.
        if (stmt == sharedStatement.c_3) {
            sharedStatement.a.set(false);
        }
    }

    @Override
    public List<TimelineMoment> getMomentsById(String id) {
        // There is one placeholder. A null id binds NULL, and id = NULL matches no row, so the
        // result is an empty list.
        z3.u.m query = z3.u.m.h("SELECT * FROM moment WHERE id =?", 1);
        if (id == null) {
            query.s(1);
        } else {
            query.u(1, id);
        }
        database.b();
        Cursor cursor = z3.u.u.b.a(database, query, false, null);
        ArrayList<TimelineMoment> list;
        try {
            // F runs once per column name before the loop, and every row reuses these indexes.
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
            // The list is presized from getCount(). An empty result gives an empty list, never
            // null.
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
                d0.y.c.j.f(photosData, "data");
                List photos = AppUtilsKt.stringToList(photosData, TimelinePhoto.class);
                // photoTotalNum, likeCount, commentCount and isLiked are written with bindLong but
                // read with getInt, so they round-trip only within int range.
                int photoTotalNum = cursor.getInt(photoTotalNumIndex);
                String userId = cursor.getString(userIdIndex);
                int likeCount = cursor.getInt(likeCountIndex);
                int commentCount = cursor.getInt(commentCountIndex);
                int isLiked = cursor.getInt(isLikedIndex);
                list.add(new TimelineMoment(createTime, day, age, momentId, desc, uploadAt, petId, photos, photoTotalNum,
                        userId, likeCount, commentCount, isLiked));
            }
        } finally {
            // Both calls sit in finally, so they run even when reading or parsing a row throws.
            cursor.close();
            query.x();
        }
        return list;
    }

    @Override
    public void insertMoments(List<TimelineMoment> moments) {
        database.b();
        database.c();
        try {
            // j() runs only when the adapter call returns normally. e() runs in finally on every
            // path.
            insertionAdapterOfMoment.e(moments);
            database.j();
        } finally {
            database.e();
        }
    }

    @Override
    public void updateMoment(TimelineMoment moment) {
        database.b();
        database.c();
        try {
            // j() runs only when the update returns normally. e() runs in finally, even when the
            // update throws.
            updateAdapterOfMoment.e(moment);
            database.j();
        } finally {
            database.e();
        }
    }
}
