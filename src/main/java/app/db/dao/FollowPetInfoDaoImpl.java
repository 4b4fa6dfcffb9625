package app.db.dao;

import com.netease.meowcam.model.FollowPetInfo;

import java.util.List;

import z3.u.e;
import z3.u.k;
import z3.u.p;
import z3.w.a.f.f;

/**
 * Stores followed pets per refUserId. The delete and update statements below work on this same
 * table.
 */
public final class FollowPetInfoDaoImpl implements FollowPetInfoDao {
    public final k database;
    public final p deleteByRefUserIdStatement;
    public final e<FollowPetInfo> insertAdapter;
    public final p updateMomentNumStatement;

    public FollowPetInfoDaoImpl(k database) {
        this.database = database;
        this.insertAdapter = new e<FollowPetInfo>(database) {
            @Override
            public void d(f statement, FollowPetInfo followPetInfo) {
                // Positions 1 to 15 follow the column list in the INSERT text below, so adding a
                // column means shifting every later index.
                Long generatedId = followPetInfo.generatedId;
                if (generatedId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindLong(1, generatedId.longValue());
                }
                String avatar = followPetInfo.avatar;
                if (avatar == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, avatar);
                }
                long birthday = followPetInfo.birthday;
                statement.a.bindLong(3, birthday);
                String age = followPetInfo.age;
                if (age == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, age);
                }
                // cateId and firstday are nullable boxes and bind NULL when absent. birthday and
                // gender are primitives, so they always bind a number.
                Integer cateId = followPetInfo.cateId;
                if (cateId == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindLong(5, cateId.intValue());
                }
                String cate = followPetInfo.cate;
                if (cate == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, cate);
                }
                Long firstday = followPetInfo.firstday;
                if (firstday == null) {
                    statement.a.bindNull(7);
                } else {
                    statement.a.bindLong(7, firstday.longValue());
                }
                long gender = followPetInfo.gender;
                statement.a.bindLong(8, gender);
                // The boolean is stored as 1 for true and 0 for false.
                long hasUpdatedMoments = followPetInfo.hasUpdatedMoments ? 1L : 0L;
                statement.a.bindLong(9, hasUpdatedMoments);
                String id = followPetInfo.id;
                if (id == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, id);
                }
                String name = followPetInfo.name;
                if (name == null) {
                    statement.a.bindNull(11);
                } else {
                    statement.a.bindString(11, name);
                }
                String userId = followPetInfo.userId;
                if (userId == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, userId);
                }
                String raiserName = followPetInfo.raiserName;
                if (raiserName == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, raiserName);
                }
                long updateMomentNum = followPetInfo.updateMomentNum;
                statement.a.bindLong(14, updateMomentNum);
                String refUserId = followPetInfo.refUserId;
                if (refUserId == null) {
                    statement.a.bindNull(15);
                } else {
                    statement.a.bindString(15, refUserId);
                }
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `following_pet` (`generatedId`,`avatar`,`birthday`,`age`,`cateId`,`cate`,`firstday`,`gender`,`hasUpdatedMoments`,`id`,`name`,`userId`,`raiserName`,`updateMomentNum`,`refUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteByRefUserIdStatement = new p(database) {
            @Override
            public String b() {
                // Clears all rows stored under one refUserId.
                return "DELETE FROM following_pet WHERE refUserId=?";
            }
        };
        this.updateMomentNumStatement = new p(database) {
            @Override
            public String b() {
                // Resets the count to 0 for every row with this pet id, whatever its refUserId.
                return "UPDATE following_pet SET updateMomentNum = 0 WHERE id = ?";
            }
        };
    }

    @Override
    public void insertAll(List<FollowPetInfo> list) {
        this.database.b();
        this.database.c();
        try {
            // The list is written inside one c()/e() pair, and j() follows only when every row was
            // written.
            this.insertAdapter.e(list);
            this.database.j();
        } finally {
            this.database.e();
        }
    }
}
