/*
 * Stores User rows in the user table through Room; each row is keyed by generatedId and grouped by
 * page and refUserId. Whole-entity writes go through adapters: one inserts with replacement, and
 * two find an existing row by generatedId to delete it or rewrite it completely. Narrower deletes
 * and the lookup bind their parameters into shared or one-shot statements, each run in its own
 * transaction. The pets list is kept as a JSON string in column 8, written by AppUtilsKt.toJson on
 * both insert and update; reading rows is handed to UserDataSource.mapRows.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.User;

import java.util.List;

public final class UserDaoImpl implements UserDao {
    public final RoomDatabase database;

    /**
     * INSERT OR REPLACE on all 14 columns; a stored row that clashes on a unique key is replaced
     * by the new values.
     */
    public final EntityInsertionAdapter<User> insertReplaceAdapter;

    /**
     * Matches on generatedId alone. A user whose generatedId is null binds NULL and removes
     * nothing.
     */
    public final EntityDeletionOrUpdateAdapter<User> deleteAdapter;

    /**
     * Rewrites every column of the row with the matching generatedId. OR ABORT makes a constraint
     * clash throw and undo that one statement.
     */
    public final EntityDeletionOrUpdateAdapter<User> updateAdapter;

    /**
     * Removes one page of one refUserId's list, whether or not the users are followed.
     */
    public final SharedSQLiteStatement deleteByPageAdapter;

    /**
     * Like deleteByPageAdapter, but keeps rows whose isFollowed is not 0.
     */
    public final SharedSQLiteStatement deleteUnfollowedByPageAdapter;

    public UserDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertReplaceAdapter = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`generatedId`,`id`,`nickname`,`avatar`,`userType`,`firstPetId`,`hasPets`,`pets`,`petsNum`,`followingNum`,`followerNum`,`isFollowed`,`refUserId`,`page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, User value) {
                if (value.getGeneratedId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getGeneratedId());
                }
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                if (value.getNickname() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNickname());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAvatar());
                }
                statement.bindLong(5, value.getUserType());
                if (value.getFirstPetId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFirstPetId());
                }
                statement.bindLong(7, value.getHasPets());
                // The whole pets list goes into one text column as JSON; a null result is stored
                // as NULL.
                String petsJson = AppUtilsKt.toJson(value.getPets());
                if (petsJson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, petsJson);
                }
                statement.bindLong(9, value.getPetsNum());
                statement.bindLong(10, value.getFollowingNum());
                statement.bindLong(11, value.getFollowerNum());
                // isFollowed is bound as a number, and the isFollowed=0 filter in
                // deleteUnfollowedByPageAdapter relies on that.
                statement.bindLong(12, value.isFollowed());
                if (value.getRefUserId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getRefUserId());
                }
                // page and refUserId together place the row in one list, and the page-based
                // deletes and queryUsers filter on exactly these two columns.
                statement.bindLong(14, value.getPage());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user` WHERE `generatedId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, User value) {
                if (value.getGeneratedId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getGeneratedId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `user` SET `generatedId` = ?,`id` = ?,`nickname` = ?,`avatar` = ?,`userType` = ?,`firstPetId` = ?,`hasPets` = ?,`pets` = ?,`petsNum` = ?,`followingNum` = ?,`followerNum` = ?,`isFollowed` = ?,`refUserId` = ?,`page` = ? WHERE `generatedId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, User value) {
                if (value.getGeneratedId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getGeneratedId());
                }
                if (value.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getId());
                }
                if (value.getNickname() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNickname());
                }
                if (value.getAvatar() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAvatar());
                }
                statement.bindLong(5, value.getUserType());
                if (value.getFirstPetId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFirstPetId());
                }
                statement.bindLong(7, value.getHasPets());
                String petsJson = AppUtilsKt.toJson(value.getPets());
                if (petsJson == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, petsJson);
                }
                statement.bindLong(9, value.getPetsNum());
                statement.bindLong(10, value.getFollowingNum());
                statement.bindLong(11, value.getFollowerNum());
                statement.bindLong(12, value.isFollowed());
                if (value.getRefUserId() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getRefUserId());
                }
                statement.bindLong(14, value.getPage());
                // WHERE clause key
                if (value.getGeneratedId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, value.getGeneratedId());
                }
            }
        };
        this.deleteByPageAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM user WHERE page=? AND refUserId=?";
            }
        };
        this.deleteUnfollowedByPageAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM user WHERE page=? AND refUserId=? AND isFollowed=0";
            }
        };

    }

    @Override
    public void updateUser(User info) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(info);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void saveUsers(List<User> list) {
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
    public void deleteByPage(int value, String id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByPageAdapter.acquire();
        statement.bindLong(1, value);
        if (id == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, id);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release the cached statement so it can be reused
            SharedSQLiteStatement adapter = this.deleteByPageAdapter;
            adapter.release(statement);
        }
    }

    @Override
    public void delete(User user) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(user);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteUnfollowedByPage(boolean page, String refUserId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteUnfollowedByPageAdapter.acquire();
        statement.bindLong(1, page ? 1 : 0);
        if (refUserId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, refUserId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction in finally, so the shared statement is returned even
            // when the delete throws.
            this.deleteUnfollowedByPageAdapter.release(statement);
        }
    }

    /**
     * The rows of one user (id) in one list (page) of another user (refUserId).
     */
    @Override
    public List<User> queryUsers(int page, String refUserId, String id) {
        // All three columns must match; a null refUserId or id binds NULL, which matches no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE page = ? AND refUserId = ? AND id = ?", 3);
        _statement.bindLong(1, page);
        if (refUserId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, refUserId);
        }
        if (id == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, id);
        }
        this.database.assertNotSuspendingTransaction();
        // Read once on the calling thread, not observed, so later writes do not refresh the
        // result.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The cursor stays open while mapRows reads it. The finally closes it and releases the
            // statement only after that, whether mapping succeeds or throws.
            return UserDataSource.mapRows(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
