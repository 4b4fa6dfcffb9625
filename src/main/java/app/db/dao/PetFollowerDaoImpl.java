/*
 * Maintains the pet_follower table, which holds follower rows grouped under a belongPetId. Writes
 * are a batch upsert, deleting every follower of one pet, and deleting one follower from one pet;
 * the same table is read in pages by PetFollowerDataSource. Every method blocks, asserts that no
 * suspending transaction is open and runs in its own transaction; shared statements are acquired
 * before and released after that transaction.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.netease.meowcam.model.PetFollower;

import java.util.List;

public final class PetFollowerDaoImpl implements PetFollowerDao {
    public final RoomDatabase database;
    /**
     * Removes all rows of one belongPetId.
     */
    public final SharedSQLiteStatement deleteByBelongPetIdStatement;
    /**
     * Two placeholders: the follower id first, then belongPetId.
     */
    public final SharedSQLiteStatement deleteByIdAndBelongPetIdStatement;
    /**
     * Placeholder order avatar, id, nickname, petsNum, petId, belongPetId.
     */
    public final EntityInsertionAdapter<PetFollower> insertAdapter;

    public PetFollowerDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PetFollower>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, PetFollower petFollower) {
                String avatar = petFollower.getAvatar();
                if (avatar == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, avatar);
                }
                String followerId = petFollower.getId();
                if (followerId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, followerId);
                }
                String nickname = petFollower.getNickname();
                if (nickname == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, nickname);
                }
                // petsNum is primitive, so it is always bound and never NULL.
                long petsNum = petFollower.getPetsNum();
                statement.bindLong(4, petsNum);
                String petId = petFollower.getPetId();
                if (petId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, petId);
                }
                String belongPetId = petFollower.getBelongPetId();
                if (belongPetId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, belongPetId);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes re-inserting a follower replace any row that clashes on a
                // unique or primary key instead of failing.
                return "INSERT OR REPLACE INTO `pet_follower` (`avatar`,`id`,`nickname`,`petsNum`,`petId`,`belongPetId`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteByBelongPetIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM pet_follower WHERE belongPetId = ?";
            }
        };
        this.deleteByIdAndBelongPetIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM pet_follower WHERE id = ? AND belongPetId = ?";
            }
        };
    }

    @Override
    public void insertAll(List<PetFollower> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list commits or rolls back together; an empty list writes nothing.
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByBelongPetId(String belongPetId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByBelongPetIdStatement.acquire();
        // A null belongPetId deletes nothing, since a comparison with NULL is never true.
        if (belongPetId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, belongPetId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByBelongPetIdStatement.release(statement);
        }
    }

    @Override
    public void deleteByIdAndBelongPetId(String id, String belongPetId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByIdAndBelongPetIdStatement.acquire();
        // Both conditions must match, so follower "a" under pet "p1" is removed while "a" under
        // "p2" stays; a null for either argument deletes nothing.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        if (belongPetId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, belongPetId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released in finally after the transaction ends, so the pooled statement is freed
            // even if the delete throws.
            this.deleteByIdAndBelongPetIdStatement.release(statement);
        }
    }
}
