package app.db.dao;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.User;

import java.util.List;

public final class UserDaoImpl implements UserDao {
    public final z3.u.k database;

    public final z3.u.e<User> insertReplaceAdapter;

    public final z3.u.d_2<User> deleteAdapter;

    public final z3.u.d_2<User> updateAdapter;

    public final z3.u.p deleteByPageAdapter;

    public final z3.u.p deleteUnfollowedByPageAdapter;

    public UserDaoImpl(z3.u.k __db) {
        this.database = __db;
        this.insertReplaceAdapter = new z3.u.e<User>(__db) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `user` (`generatedId`,`id`,`nickname`,`avatar`,`userType`,`firstPetId`,`hasPets`,`pets`,`petsNum`,`followingNum`,`followerNum`,`isFollowed`,`refUserId`,`page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(z3.w.a.f.f statement, User value) {
                if (value.generatedId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindLong(1, value.generatedId);
                }
                if (value.userId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.userId);
                }
                if (value.nickname == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.nickname);
                }
                if (value.avatar == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.avatar);
                }
                statement.a.bindLong(5, value.userType);
                if (value.firstPetId == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.firstPetId);
                }
                statement.a.bindLong(7, value.hasPets);
                String petsJson = AppUtilsKt.toJson(value.pets);
                if (petsJson == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, petsJson);
                }
                statement.a.bindLong(9, value.petsNum);
                statement.a.bindLong(10, value.followingNum);
                statement.a.bindLong(11, value.followerNum);
                statement.a.bindLong(12, value.isFollowed);
                if (value.refUserId == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, value.refUserId);
                }
                statement.a.bindLong(14, value.page);
            }
        };
        this.deleteAdapter = new z3.u.d_2<User>(__db) {
            @Override
            public String b() {
                return "DELETE FROM `user` WHERE `generatedId` = ?";
            }

            @Override
            public void d(z3.w.a.f.f statement, User value) {
                if (value.generatedId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindLong(1, value.generatedId);
                }
            }
        };
        this.updateAdapter = new z3.u.d_2<User>(__db) {
            @Override
            public String b() {
                return "UPDATE OR ABORT `user` SET `generatedId` = ?,`id` = ?,`nickname` = ?,`avatar` = ?,`userType` = ?,`firstPetId` = ?,`hasPets` = ?,`pets` = ?,`petsNum` = ?,`followingNum` = ?,`followerNum` = ?,`isFollowed` = ?,`refUserId` = ?,`page` = ? WHERE `generatedId` = ?";
            }

            @Override
            public void d(z3.w.a.f.f statement, User value) {
                if (value.generatedId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindLong(1, value.generatedId);
                }
                if (value.userId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.userId);
                }
                if (value.nickname == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.nickname);
                }
                if (value.avatar == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.avatar);
                }
                statement.a.bindLong(5, value.userType);
                if (value.firstPetId == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.firstPetId);
                }
                statement.a.bindLong(7, value.hasPets);
                String petsJson = AppUtilsKt.toJson(value.pets);
                if (petsJson == null) {
                    statement.a.bindNull(8);
                } else {
                    statement.a.bindString(8, petsJson);
                }
                statement.a.bindLong(9, value.petsNum);
                statement.a.bindLong(10, value.followingNum);
                statement.a.bindLong(11, value.followerNum);
                statement.a.bindLong(12, value.isFollowed);
                if (value.refUserId == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, value.refUserId);
                }
                statement.a.bindLong(14, value.page);
                // WHERE clause key
                if (value.generatedId == null) {
                    statement.a.bindNull(15);
                } else {
                    statement.a.bindLong(15, value.generatedId);
                }
            }
        };
        this.deleteByPageAdapter = new z3.u.p(__db) {
            @Override
            public String b() {
                return "DELETE FROM user WHERE page=? AND refUserId=?";
            }
        };
        this.deleteUnfollowedByPageAdapter = new z3.u.p(__db) {
            @Override
            public String b() {
                return "DELETE FROM user WHERE page=? AND refUserId=? AND isFollowed=0";
            }
        };

    }

    @Override
    public void updateUser(User info) {
        this.database.b();
        this.database.c();
        try {
            this.updateAdapter.e(info);
            this.database.j();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void saveUsers(List<User> list) {
        this.database.b();
        this.database.c();
        try {
            this.insertReplaceAdapter.e(list);
            this.database.j();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void deleteByPage(int value, String id) {
        this.database.b();
        z3.w.a.f.f statement = this.deleteByPageAdapter.a();
        statement.a.bindLong(1, value);
        if (id == null) {
            statement.a.bindNull(2);
        } else {
            statement.a.bindString(2, id);
        }
        this.database.c();
        try {
            statement.a();
            this.database.j();
        } finally {
            this.database.e();
            // Release the cached statement so it can be reused
            z3.u.p adapter = this.deleteByPageAdapter;
            if (statement == adapter.c_3) {
                adapter.a.set(false);
            }
        }
    }
}
