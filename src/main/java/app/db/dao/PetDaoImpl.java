package app.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.netease.meowcam.model.PetInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PetDaoImpl implements PetDao {
    public final z3.u.k database;

    public final z3.u.e<PetInfo> insertReplaceAdapter;


    public final z3.u.e<PetInfo> insertIgnoreAdapter;

    public final z3.u.p deleteByUserAndSourceAdapter;

    public final z3.u.p updateFollowStatusAdapter;

    public final z3.u.p deleteByUserAdapter;

    public final z3.u.p resetMomentCountAdapter;

    public PetDaoImpl(z3.u.k __db) {
        this.database = __db;
        this.insertReplaceAdapter = new z3.u.e<PetInfo>(__db) {
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `pet` (`name`,`avatar`,`birthday`,`age`,`id`,`userId`,`createTime`,`type`,`cateId`,`cate`,`firstday`,`province`,`city`,`gender`,`followNum`,`followStatus`,`raiseTime`,`raiseName`,`updateMomentNum`,`photoNum`,`videoNum`,`userPrivacy`,`followTime`,`from`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(z3.w.a.f.f statement, PetInfo value) {
                if (value.name == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, value.name);
                }
                if (value.avatar == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.avatar);
                }
                statement.a.bindLong(3, value.birthday);
                if (value.age == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.age);
                }
                if (value.id == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, value.id);
                }
                if (value.userId == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.userId);
                }
                statement.a.bindLong(7, value.createTime);
                statement.a.bindLong(8, value.type);
                if (value.cateId == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindLong(9, value.cateId);
                }
                if (value.cate == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, value.cate);
                }
                if (value.firstday == null) {
                    statement.a.bindNull(11);
                } else {
                    statement.a.bindLong(11, value.firstday);
                }
                if (value.province == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, value.province);
                }
                if (value.city == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, value.city);
                }
                statement.a.bindLong(14, value.gender);
                statement.a.bindLong(15, value.followNum);
                statement.a.bindLong(16, value.followStatus);
                if (value.raiseTime == null) {
                    statement.a.bindNull(17);
                } else {
                    statement.a.bindString(17, value.raiseTime);
                }
                if (value.raiseName == null) {
                    statement.a.bindNull(18);
                } else {
                    statement.a.bindString(18, value.raiseName);
                }
                statement.a.bindLong(19, value.updateMomentNum);
                statement.a.bindLong(20, value.photoNum);
                statement.a.bindLong(21, value.videoNum);
                statement.a.bindLong(22, value.userPrivacy);
                statement.a.bindLong(23, value.followTime);
                statement.a.bindLong(24, value.from);
            }
        };

        this.insertIgnoreAdapter = new z3.u.e<PetInfo>(__db) {
            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `pet` (`name`,`avatar`,`birthday`,`age`,`id`,`userId`,`createTime`,`type`,`cateId`,`cate`,`firstday`,`province`,`city`,`gender`,`followNum`,`followStatus`,`raiseTime`,`raiseName`,`updateMomentNum`,`photoNum`,`videoNum`,`userPrivacy`,`followTime`,`from`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(z3.w.a.f.f statement, PetInfo value) {
                if (value.name == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, value.name);
                }
                if (value.avatar == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.avatar);
                }
                statement.a.bindLong(3, value.birthday);
                if (value.age == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, value.age);
                }
                if (value.id == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, value.id);
                }
                if (value.userId == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.userId);
                }
                statement.a.bindLong(7, value.createTime);
                statement.a.bindLong(8, value.type);
                if (value.cateId == null) {
                    statement.a.bindNull(9);
                } else {
                    statement.a.bindLong(9, value.cateId);
                }
                if (value.cate == null) {
                    statement.a.bindNull(10);
                } else {
                    statement.a.bindString(10, value.cate);
                }
                if (value.firstday == null) {
                    statement.a.bindNull(11);
                } else {
                    statement.a.bindLong(11, value.firstday);
                }
                if (value.province == null) {
                    statement.a.bindNull(12);
                } else {
                    statement.a.bindString(12, value.province);
                }
                if (value.city == null) {
                    statement.a.bindNull(13);
                } else {
                    statement.a.bindString(13, value.city);
                }
                statement.a.bindLong(14, value.gender);
                statement.a.bindLong(15, value.followNum);
                statement.a.bindLong(16, value.followStatus);
                if (value.raiseTime == null) {
                    statement.a.bindNull(17);
                } else {
                    statement.a.bindString(17, value.raiseTime);
                }
                if (value.raiseName == null) {
                    statement.a.bindNull(18);
                } else {
                    statement.a.bindString(18, value.raiseName);
                }
                statement.a.bindLong(19, value.updateMomentNum);
                statement.a.bindLong(20, value.photoNum);
                statement.a.bindLong(21, value.videoNum);
                statement.a.bindLong(22, value.userPrivacy);
                statement.a.bindLong(23, value.followTime);
                statement.a.bindLong(24, value.from);
            }
        };

        this.deleteByUserAndSourceAdapter = new z3.u.p(__db) {
            @Override
            public String b() {
                return "DELETE FROM pet WHERE userId=? AND `from`=?";
            }
        };

        this.updateFollowStatusAdapter = new z3.u.p(__db) {
            @Override
            public String b() {
                return "UPDATE pet SET followStatus = 3 WHERE `from` = 1";
            }
        };

        this.deleteByUserAdapter = new z3.u.p(__db) {
            @Override
            public String b() {
                return "DELETE FROM pet WHERE userId=?";
            }
        };

        this.resetMomentCountAdapter = new z3.u.p(__db) {
            @Override
            public String b() {
                return "UPDATE pet SET updateMomentNum = 0 WHERE id = ?";
            }
        };
    }

    @Override
    public void savePets(List<PetInfo> list) {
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
    public LiveData<List<PetInfo>> getPetsByUser(String value) {
        final z3.u.m _statement = z3.u.m.h("SELECT * FROM pet WHERE userId =? AND `from` = 0 order by createTime ASC", 1);
        if (value == null) {
            _statement.s(1);
        } else {
            _statement.u(1, value);
        }
        return this.database.e.b(new String[]{"pet"}, false, new Callable<List<PetInfo>>() {
            @Override
            public void finalize() {
                _statement.x();
            }

            public List<PetInfo> call() throws Exception {
                Cursor cursor = z3.u.u.b.a(PetDaoImpl.this.database, _statement, false, null);
                try {
                    int x1 = y3.a.a.b.a.F(cursor, "name");
                    int x2 = y3.a.a.b.a.F(cursor, "avatar");
                    int x3 = y3.a.a.b.a.F(cursor, "birthday");
                    int x4 = y3.a.a.b.a.F(cursor, "age");
                    int x5 = y3.a.a.b.a.F(cursor, "id");
                    int x6 = y3.a.a.b.a.F(cursor, "userId");
                    int x7 = y3.a.a.b.a.F(cursor, "createTime");
                    int x8 = y3.a.a.b.a.F(cursor, "type");
                    int x9 = y3.a.a.b.a.F(cursor, "cateId");
                    int x10 = y3.a.a.b.a.F(cursor, "cate");
                    int x11 = y3.a.a.b.a.F(cursor, "firstday");
                    int x12 = y3.a.a.b.a.F(cursor, "province");
                    int x13 = y3.a.a.b.a.F(cursor, "city");
                    int x14 = y3.a.a.b.a.F(cursor, "gender");
                    int x15 = y3.a.a.b.a.F(cursor, "followNum");
                    int x16 = y3.a.a.b.a.F(cursor, "followStatus");
                    int x17 = y3.a.a.b.a.F(cursor, "raiseTime");
                    int x18 = y3.a.a.b.a.F(cursor, "raiseName");
                    int x19 = y3.a.a.b.a.F(cursor, "updateMomentNum");
                    int x20 = y3.a.a.b.a.F(cursor, "photoNum");
                    int x21 = y3.a.a.b.a.F(cursor, "videoNum");
                    int x22 = y3.a.a.b.a.F(cursor, "userPrivacy");
                    int x23 = y3.a.a.b.a.F(cursor, "followTime");
                    int x24 = y3.a.a.b.a.F(cursor, "from");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while(cursor.moveToNext()){
                        String string = cursor.getString(x1);
                        String string2 = cursor.getString(x2);
                        long j = cursor.getLong(x3);
                        String string3 = cursor.getString(x4);
                        String string4 = cursor.getString(x5);
                        String string5 = cursor.getString(x6);
                        long j2 = cursor.getLong(x7);
                        int i4 = cursor.getInt(x8);
                        Integer num = null;
                        if (!cursor.isNull(x9)) {
                            num = Integer.valueOf(cursor.getInt(x9));
                        }
                        String string6 = cursor.getString(x10);
                        Long valueOf = cursor.isNull(x11) ? null : Long.valueOf(cursor.getLong(x11));
                        String string7 = cursor.getString(x12);
                        String string8 = cursor.getString(x13);
                        int i5 = cursor.getInt(x14);
                        int i6 = cursor.getInt(x15);
                        int i7 = cursor.getInt(x16);
                        String string9 = cursor.getString(x17);
                        String string10 = cursor.getString(x18);
                        int i8 = cursor.getInt(x19);
                        int i9 = cursor.getInt(x20);
                        int i10 = cursor.getInt(x21);
                        int i11 = cursor.getInt(x22);
                        long j3 = cursor.getLong(x23);
                        arrayList.add(new PetInfo(string, string2, j, string3, string4, string5, j2, i4, num, string6, valueOf, string7, string8, i5, i6, i7, string9, string10, i8, i9, i10, i11, j3, cursor.getInt(x24)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

}
