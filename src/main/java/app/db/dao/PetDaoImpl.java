/*
 * Stores and reads PetInfo rows in the pet table through Room. Most writes go through one of two
 * insertion adapters, which bind all 24 columns in the order of their column list and differ only
 * in how they handle a conflict. The other writes use shared single statements: each method
 * acquires one, binds it, runs it inside its own transaction and releases it. Reads bind a
 * parameter into a RoomSQLiteQuery and map cursor columns back into PetInfo by name. Every method
 * first asserts that it is not inside a suspending transaction, so these are blocking calls meant
 * for a worker thread.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.netease.meowcam.model.PetInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PetDaoImpl implements PetDao {
    /**
     * Shared by every adapter and statement; each write opens and ends its own transaction on it.
     */
    public final RoomDatabase database;

    /**
     * INSERT OR REPLACE: a stored row that clashes on a unique key is deleted, and the new values
     * are written in its place.
     */
    public final EntityInsertionAdapter<PetInfo> insertReplaceAdapter;

    /**
     * INSERT OR IGNORE: a clashing row is left as it is, and the new row is dropped without an
     * error.
     */
    public final EntityInsertionAdapter<PetInfo> insertIgnoreAdapter;

    /**
     * Binds userId first and then from. A null userId matches nothing, because SQL NULL equals no
     * value.
     */
    public final SharedSQLiteStatement deleteByUserAndSourceAdapter;

    /**
     * Takes no parameters: status 3 and source 1 are fixed in the SQL, so every row with from 1 is
     * hit at once.
     */
    public final SharedSQLiteStatement updateFollowStatusAdapter;
    /**
     * Binds followStatus, then followNum, then id, in that order.
     */
    private final SharedSQLiteStatement updateFollowAdapter;

    public final SharedSQLiteStatement deleteByUserAdapter;

    /**
     * Sets only updateMomentNum, to 0, for one id; the photo and video counts are untouched.
     */
    public final SharedSQLiteStatement resetMomentCountAdapter;

    public PetDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertReplaceAdapter = new EntityInsertionAdapter<PetInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `pet` (`name`,`avatar`,`birthday`,`age`,`id`,`userId`,`createTime`,`type`,`cateId`,`cate`,`firstday`,`province`,`city`,`gender`,`followNum`,`followStatus`,`raiseTime`,`raiseName`,`updateMomentNum`,`photoNum`,`videoNum`,`userPrivacy`,`followTime`,`from`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PetInfo value) {
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAvatar());
                }
                // birthday, createTime and the counters are primitives, so they always bind a
                // number and never NULL.
                statement.bindLong(3, value.getBirthday());
                if (value.getAge() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAge());
                }
                if (value.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getId());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUserId());
                }
                statement.bindLong(7, value.getCreateTime());
                statement.bindLong(8, value.getType());
                if (value.getCateId() == null) {
                    statement.bindNull(9);
                } else {
                    // cateId and firstday are boxed, so a missing value is stored as SQL NULL
                    // rather than 0.
                    statement.bindLong(9, value.getCateId());
                }
                if (value.getCate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getCate());
                }
                if (value.getFirstday() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getFirstday());
                }
                if (value.getProvince() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getProvince());
                }
                if (value.getCity() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCity());
                }
                statement.bindLong(14, value.getGender());
                statement.bindLong(15, value.getFollowNum());
                statement.bindLong(16, value.getFollowStatus());
                if (value.getRaiseTime() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getRaiseTime());
                }
                if (value.getRaiseName() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getRaiseName());
                }
                statement.bindLong(19, value.getUpdateMomentNum());
                statement.bindLong(20, value.getPhotoNum());
                statement.bindLong(21, value.getVideoNum());
                statement.bindLong(22, value.getUserPrivacy());
                statement.bindLong(23, value.getFollowTime());
                // from sets which query finds the row: getPetsByUser reads only from 0, and
                // updateFollowStatus changes only from 1.
                statement.bindLong(24, value.getFrom());
            }
        };

        this.insertIgnoreAdapter = new EntityInsertionAdapter<PetInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `pet` (`name`,`avatar`,`birthday`,`age`,`id`,`userId`,`createTime`,`type`,`cateId`,`cate`,`firstday`,`province`,`city`,`gender`,`followNum`,`followStatus`,`raiseTime`,`raiseName`,`updateMomentNum`,`photoNum`,`videoNum`,`userPrivacy`,`followTime`,`from`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PetInfo value) {
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAvatar());
                }
                statement.bindLong(3, value.getBirthday());
                if (value.getAge() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAge());
                }
                if (value.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getId());
                }
                if (value.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUserId());
                }
                statement.bindLong(7, value.getCreateTime());
                statement.bindLong(8, value.getType());
                if (value.getCateId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, value.getCateId());
                }
                if (value.getCate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getCate());
                }
                if (value.getFirstday() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.getFirstday());
                }
                if (value.getProvince() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getProvince());
                }
                if (value.getCity() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCity());
                }
                statement.bindLong(14, value.getGender());
                statement.bindLong(15, value.getFollowNum());
                statement.bindLong(16, value.getFollowStatus());
                if (value.getRaiseTime() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getRaiseTime());
                }
                if (value.getRaiseName() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getRaiseName());
                }
                statement.bindLong(19, value.getUpdateMomentNum());
                statement.bindLong(20, value.getPhotoNum());
                statement.bindLong(21, value.getVideoNum());
                statement.bindLong(22, value.getUserPrivacy());
                statement.bindLong(23, value.getFollowTime());
                statement.bindLong(24, value.getFrom());
            }
        };

        this.deleteByUserAndSourceAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM pet WHERE userId=? AND `from`=?";
            }
        };

        this.updateFollowStatusAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE pet SET followStatus = 3 WHERE `from` = 1";
            }
        };

        this.updateFollowAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE pet SET followStatus = ?, followNum = ? WHERE id = ?";
            }
        };

        this.deleteByUserAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM pet WHERE userId=?";
            }
        };

        this.resetMomentCountAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE pet SET updateMomentNum = 0 WHERE id = ?";
            }
        };
    }

    @Override
    public void savePets(List<PetInfo> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertReplaceAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<PetInfo>> getPetsByUser(String value) {
        // Returns only this user's rows with from 0, oldest createTime first. With a null user the
        // comparison is NULL and the list comes back empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pet WHERE userId =? AND `from` = 0 order by createTime ASC", 1);
        if (value == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, value);
        }
        // The LiveData runs call again each time a write invalidates the pet table. The bound
        // statement is therefore kept for the callable's whole life and released only in finalize,
        // when the callable is collected.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"pet"}, false, new Callable<List<PetInfo>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            public List<PetInfo> call() throws Exception {
                // Every run opens a fresh cursor, and the finally closes it even if mapping
                // throws.
                Cursor cursor = DBUtil.query(PetDaoImpl.this.database, _statement, false, null);
                try {
                    // Indexes are looked up by name, so the column order of SELECT * does not
                    // matter; a missing column throws instead of reading the wrong data.
                    int x1 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int x2 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int x3 = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
                    int x4 = CursorUtil.getColumnIndexOrThrow(cursor, "age");
                    int x5 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int x6 = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int x7 = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
                    int x8 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int x9 = CursorUtil.getColumnIndexOrThrow(cursor, "cateId");
                    int x10 = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
                    int x11 = CursorUtil.getColumnIndexOrThrow(cursor, "firstday");
                    int x12 = CursorUtil.getColumnIndexOrThrow(cursor, "province");
                    int x13 = CursorUtil.getColumnIndexOrThrow(cursor, "city");
                    int x14 = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
                    int x15 = CursorUtil.getColumnIndexOrThrow(cursor, "followNum");
                    int x16 = CursorUtil.getColumnIndexOrThrow(cursor, "followStatus");
                    int x17 = CursorUtil.getColumnIndexOrThrow(cursor, "raiseTime");
                    int x18 = CursorUtil.getColumnIndexOrThrow(cursor, "raiseName");
                    int x19 = CursorUtil.getColumnIndexOrThrow(cursor, "updateMomentNum");
                    int x20 = CursorUtil.getColumnIndexOrThrow(cursor, "photoNum");
                    int x21 = CursorUtil.getColumnIndexOrThrow(cursor, "videoNum");
                    int x22 = CursorUtil.getColumnIndexOrThrow(cursor, "userPrivacy");
                    int x23 = CursorUtil.getColumnIndexOrThrow(cursor, "followTime");
                    int x24 = CursorUtil.getColumnIndexOrThrow(cursor, "from");
                    // Sized to the row count so the list does not have to grow; zero rows give an
                    // empty list, not null.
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
                        // Checked for NULL so a missing category comes back as null rather than 0;
                        // firstday on the next lines is handled the same way.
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
                        // Arguments follow the PetInfo constructor order, which matches the
                        // table's column list; the last value, from, is read inline.
                        arrayList.add(new PetInfo(string, string2, j, string3, string4, string5, j2, i4, num, string6, valueOf, string7, string8, i5, i6, i7, string9, string10, i8, i9, i10, i11, j3, cursor.getInt(x24)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Every pet row stored for this user id, whatever its source.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<PetInfo> allMyPetsByUserId(String userId) {
        // Unlike getPetsByUser, this has no filter on from and no order, and it reads once on the
        // calling thread instead of being observed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pet WHERE userId = ?", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        this.database.assertNotSuspendingTransaction();
        try {
            // Checked exceptions from call are wrapped in RuntimeException, and runtime exceptions
            // pass through unchanged, so callers only ever see unchecked failures.
            return (List<PetInfo>) new PetInfoQuery2(this, _statement).call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pets already stored under the same id keep their row.
     */
    @Override
    public void insertPets(List<PetInfo> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs in a single transaction, so the list is written all together or not at all.
            this.insertIgnoreAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUserAndSource(String userId, long from) {
        this.database.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens. It is released in finally after
        // endTransaction, so it goes back to the shared statement even when the delete throws.
        SupportSQLiteStatement statement = this.deleteByUserAndSourceAdapter.acquire();
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        statement.bindLong(2, from);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUserAndSourceAdapter.release(statement);
        }
    }

    /**
     * Removes every row of the user whatever its from value; a null id deletes nothing.
     */
    @Override
    public void deleteByUserId(String userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByUserAdapter.acquire();
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUserAdapter.release(statement);
        }
    }

    /**
     * Marks every followed pet (from 1) with follow status 3.
     */
    @Override
    public void updateFollowStatus() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateFollowStatusAdapter.acquire();
        this.database.beginTransaction();
        try {
            // When no row has from 1 this changes nothing; the number of changed rows is not
            // returned.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateFollowStatusAdapter.release(statement);
        }
    }

    /**
     * Gives one pet the result of following it.
     */
    @Override
    public void updateFollow(String petId, int followStatus, int followNum) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateFollowAdapter.acquire();
        statement.bindLong(1, followStatus);
        statement.bindLong(2, followNum);
        // petId must not be null: it is bound with bindString, and unlike the other methods there
        // is no bindNull branch.
        statement.bindString(3, petId);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateFollowAdapter.release(statement);
        }
    }

    /**
     * Clears the count of new moments of one pet.
     */
    @Override
    public void updateMomentNum(String petId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.resetMomentCountAdapter.acquire();
        // A null petId is bound as NULL and so matches no row.
        if (petId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, petId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.resetMomentCountAdapter.release(statement);
        }
    }
}
