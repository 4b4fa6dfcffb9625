/*
 * Stores followed pets in the following_pet table and supports three writes: a batch upsert,
 * removal of every row for one refUserId, and resetting one pet's updateMomentNum to zero. Each
 * method blocks, checks that no suspending Room transaction is open, and does its write inside its
 * own transaction, so a failure leaves the table as it was.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.meowcam.model.FollowPetInfo;

import java.util.List;

public final class FollowPetInfoDaoImpl implements FollowPetInfoDao {
    public final RoomDatabase database;
    /**
     * Single placeholder: the refUserId whose rows are removed.
     */
    public final SharedSQLiteStatement deleteByRefUserIdStatement;
    /**
     * Fifteen placeholders, bound in exactly the column order of the INSERT statement.
     */
    public final EntityInsertionAdapter<FollowPetInfo> insertAdapter;
    /**
     * This statement only ever writes 0; its one placeholder is the pet id.
     */
    public final SharedSQLiteStatement updateMomentNumStatement;

    public FollowPetInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<FollowPetInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FollowPetInfo followPetInfo) {
                // A null generatedId is bound as SQL NULL.
                Long generatedId = followPetInfo.getGeneratedId();
                if (generatedId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, generatedId.longValue());
                }
                String avatar = followPetInfo.getAvatar();
                if (avatar == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, avatar);
                }
                long birthday = followPetInfo.getBirthday();
                statement.bindLong(3, birthday);
                String age = followPetInfo.getAge();
                if (age == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, age);
                }
                // SQLite integers are bound as long, so the Integer is widened; a null cateId
                // stays NULL instead of becoming 0.
                Integer cateId = followPetInfo.getCateId();
                if (cateId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, cateId.intValue());
                }
                String cate = followPetInfo.getCate();
                if (cate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, cate);
                }
                Long firstday = followPetInfo.getFirstday();
                if (firstday == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, firstday.longValue());
                }
                long gender = followPetInfo.getGender();
                statement.bindLong(8, gender);
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                long hasUpdatedMoments = followPetInfo.getHasUpdatedMoments() ? 1L : 0L;
                statement.bindLong(9, hasUpdatedMoments);
                String id = followPetInfo.getId();
                if (id == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, id);
                }
                String name = followPetInfo.getName();
                if (name == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, name);
                }
                String userId = followPetInfo.getUserId();
                if (userId == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, userId);
                }
                String raiserName = followPetInfo.getRaiserName();
                if (raiserName == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, raiserName);
                }
                // updateMomentNum, like birthday and gender, is a primitive, so it is bound
                // directly and is never NULL.
                long updateMomentNum = followPetInfo.getUpdateMomentNum();
                statement.bindLong(14, updateMomentNum);
                String refUserId = followPetInfo.getRefUserId();
                if (refUserId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, refUserId);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE: a row clashing on a unique or primary key is replaced, so writing
                // the same pets again updates them rather than failing.
                return "INSERT OR REPLACE INTO `following_pet` (`generatedId`,`avatar`,`birthday`,`age`,`cateId`,`cate`,`firstday`,`gender`,`hasUpdatedMoments`,`id`,`name`,`userId`,`raiserName`,`updateMomentNum`,`refUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteByRefUserIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM following_pet WHERE refUserId=?";
            }
        };
        this.updateMomentNumStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE following_pet SET updateMomentNum = 0 WHERE id = ?";
            }
        };
    }

    @Override
    public void insertAll(List<FollowPetInfo> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One transaction for the whole list: an exception on any item rolls back all of them;
            // an empty list changes nothing.
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByRefUserId(String refUserId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByRefUserIdStatement.acquire();
        // A null refUserId matches no row, so nothing is deleted.
        if (refUserId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, refUserId);
        }
        this.database.beginTransaction();
        try {
            // The affected-row count is ignored; deleting for a refUserId with no rows is not an
            // error.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction in the finally block, so the shared statement is
            // returned even when the delete throws.
            this.deleteByRefUserIdStatement.release(statement);
        }
    }

    @Override
    public void resetMomentCount(String petId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateMomentNumStatement.acquire();
        // A null petId matches no row because "id = NULL" is never true.
        if (petId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, petId);
        }
        this.database.beginTransaction();
        try {
            // A pet with updateMomentNum 5 is left with 0; its other columns are untouched.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateMomentNumStatement.release(statement);
        }
    }
}
