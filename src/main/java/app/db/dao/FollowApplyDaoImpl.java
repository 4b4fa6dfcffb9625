/*
 * Keeps follow applications in the follow_apply table: batch insert, update by id, three kinds of
 * delete, and a paging factory for reading. Nested objects (applied pet, applying user, extra
 * info) are turned into JSON strings by AppUtilsKt.toJsonObject when written, and
 * FollowApplyDataSource parses them back when read, so both sides must agree on the format. Every
 * write blocks, checks that no suspending transaction is open and runs in its own transaction;
 * shared statements are acquired before that transaction and released in the finally block after
 * it ends.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.util.common.AppUtilsKt;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.FollowApply;

import java.util.List;

public final class FollowApplyDaoImpl implements FollowApplyDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement clearStatement;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteByTypeStatement;
    /**
     * Placeholders in order id, time, appliedPet, type, applyUser, extraInfo.
     */
    public final EntityInsertionAdapter<FollowApply> insertAdapter;
    /**
     * Binds the same six values as the insert adapter, plus the id again as the seventh
     * placeholder for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<FollowApply> updateAdapter;

    public FollowApplyDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<FollowApply>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FollowApply followApply) {
                String id = followApply.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                long time = followApply.getTime();
                statement.bindLong(2, time);
                // A null JSON result is stored as SQL NULL.
                String appliedPetJson = AppUtilsKt.toJsonObject(followApply.getAppliedPet());
                if (appliedPetJson == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, appliedPetJson);
                }
                long type = followApply.getType();
                statement.bindLong(4, type);
                String applyUserJson = AppUtilsKt.toJsonObject(followApply.getApplyUser());
                if (applyUserJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, applyUserJson);
                }
                String extraInfoJson = AppUtilsKt.toJsonObject(followApply.getExtraInfo());
                if (extraInfoJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, extraInfoJson);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `follow_apply` (`id`,`time`,`appliedPet`,`type`,`applyUser`,`extraInfo`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FollowApply>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FollowApply followApply) {
                String id = followApply.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                long time = followApply.getTime();
                statement.bindLong(2, time);
                String appliedPetJson = AppUtilsKt.toJsonObject(followApply.getAppliedPet());
                if (appliedPetJson == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, appliedPetJson);
                }
                long type = followApply.getType();
                statement.bindLong(4, type);
                String applyUserJson = AppUtilsKt.toJsonObject(followApply.getApplyUser());
                if (applyUserJson == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, applyUserJson);
                }
                String extraInfoJson = AppUtilsKt.toJsonObject(followApply.getExtraInfo());
                if (extraInfoJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, extraInfoJson);
                }
                // The key is read a second time for WHERE; because id also appears in SET, the
                // row's id is rewritten with the value it already has.
                String whereId = followApply.getId();
                if (whereId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, whereId);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw; if no row has this id, nothing
                // changes and no error is raised.
                return "UPDATE OR ABORT `follow_apply` SET `id` = ?,`time` = ?,`appliedPet` = ?,`type` = ?,`applyUser` = ?,`extraInfo` = ? WHERE `id` = ?";
            }
        };
        // SharedSQLiteStatement compiles its SQL once and hands out the same statement while it is
        // not in use, so every acquire must be paired with a release.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row in the table.
                return "delete from follow_apply";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from follow_apply where id=?";
            }
        };
        this.deleteByTypeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from follow_apply where type=?";
            }
        };
    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        this.database.beginTransaction();
        try {
            // The affected-row count is discarded; clearing an already empty table is not an
            // error.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction so the statement goes back to the pool whether the
            // delete succeeded or threw.
            this.clearStatement.release(statement);
        }
    }

    @Override
    public void insertAll(List<FollowApply> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows are written in one transaction: if any one fails, none of the list is kept.
            // An empty list writes nothing. Two entries sharing a key leave only the later one,
            // because of OR REPLACE.
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(FollowApply followApply) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds and executes the UPDATE once; the count of changed rows is not passed
            // back to the caller.
            this.updateAdapter.handle(followApply);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        // With a null id the clause "id = NULL" matches no row, so nothing is deleted.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(statement);
        }
    }

    @Override
    public void deleteByType(int type) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByTypeStatement.acquire();
        // The int widens to long for binding; for example deleteByType(2) removes every row whose
        // type column is 2.
        statement.bindLong(1, type);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByTypeStatement.release(statement);
        }
    }

    /**
     * Pages the rows the given query selects from follow_apply.
     */
    @Override
    public DataSource.Factory<Integer, FollowApply> dataSourceFactory(RoomSQLiteQuery query) {
        // Returns a factory rather than a DataSource so paging can build a fresh source each time
        // the previous one is invalidated; every source it builds shares this one query object.
        return new FollowApplyDataSourceFactory(this, query);
    }
}
