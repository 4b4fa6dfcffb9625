/*
 * Room migration that adds a type column to notice and creates the user and following_pet tables.
 * Both new tables use an autoincrement generatedId as row key and carry a refUserId. Because the
 * id column is not unique, one user or pet id can be stored in several rows.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:UserFollowingMigration
 */

class UserFollowingMigration(
    startVersion: Int,
    endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing notices get type 0; this ALTER fails unless CommunityTablesMigration has
        // already created notice.
        database.execSQL("ALTER TABLE `notice` ADD COLUMN `type` INTEGER NOT NULL DEFAULT 0")
        // In user, refUserId and page are NOT NULL with no default, so each insert must supply
        // both along with the count columns.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `user` (" +
                    "`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`id` TEXT NOT NULL, " +
                    "`nickname` TEXT NOT NULL, " +
                    "`avatar` TEXT, " +
                    "`userType` INTEGER NOT NULL, " +
                    "`firstPetId` TEXT NOT NULL, " +
                    "`hasPets` INTEGER NOT NULL, " +
                    "`pets` TEXT, " +
                    "`petsNum` INTEGER NOT NULL, " +
                    "`followingNum` INTEGER NOT NULL, " +
                    "`followerNum` INTEGER NOT NULL, " +
                    "`isFollowed` INTEGER NOT NULL, " +
                    "`refUserId` TEXT NOT NULL, " +
                    "`page` INTEGER NOT NULL)"
        )

        // following_pet repeats several pet columns, but its userId is nullable where pet's is NOT
        // NULL. It also adds hasUpdatedMoments and a nullable refUserId.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `following_pet` (" +
                    "`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`avatar` TEXT, " +
                    "`birthday` INTEGER NOT NULL, " +
                    "`age` TEXT, " +
                    "`cateId` INTEGER, " +
                    "`cate` TEXT, " +
                    "`firstday` INTEGER, " +
                    "`gender` INTEGER NOT NULL, " +
                    "`hasUpdatedMoments` INTEGER NOT NULL, " +
                    "`id` TEXT NOT NULL, " +
                    "`name` TEXT, " +
                    "`userId` TEXT, " +
                    "`raiserName` TEXT, " +
                    "`updateMomentNum` INTEGER NOT NULL, " +
                    "`refUserId` TEXT)"
        )
    }
}
