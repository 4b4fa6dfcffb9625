/*
 * Room migration that adds social fields to moment, card and pet, and creates moment_comment,
 * follow_apply and pet_follower. The statements run in order, and SQLite raises an error on an
 * ALTER against a missing table or an existing column. So moment, card and pet must exist, and
 * none of them may already have these columns. Each new NOT NULL column carries a DEFAULT so
 * existing rows stay valid.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:PetFollowMigration
 */

class PetFollowMigration(
    startVersion: Int,
    endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing moments start with likeCount 0, commentCount 0 and isLiked 0.
        database.execSQL("ALTER TABLE `moment` ADD COLUMN `likeCount` INTEGER NOT NULL DEFAULT 0")
        database
            .execSQL("ALTER TABLE `moment` ADD COLUMN `commentCount` INTEGER NOT NULL DEFAULT 0")
        database
            .execSQL("ALTER TABLE `moment` ADD COLUMN `isLiked` INTEGER NOT NULL DEFAULT 0")

        // topicList is nullable text, so existing cards get null.
        database
            .execSQL("ALTER TABLE `card` ADD COLUMN `topicList` TEXT")

        // moment_comment is keyed by its text id and tied to a moment through the required
        // momentId. isHot is its only nullable integer column.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `moment_comment` (`id` TEXT NOT NULL, " +
                    "`momentId` TEXT NOT NULL, " +
                    "`text` TEXT, " +
                    "`createTime` INTEGER NOT NULL, " +
                    "`timeStr` TEXT NOT NULL, " +
                    "`user` TEXT NOT NULL, " +
                    "`likeCount` INTEGER NOT NULL, " +
                    "`isLike` INTEGER NOT NULL, " +
                    "`subCommentCount` INTEGER NOT NULL, " +
                    "`subComments` TEXT, " +
                    "`replyUser` TEXT, " +
                    "`refCommentId` TEXT, " +
                    "`isHot` INTEGER, " +
                    "`isReply` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))"
        )

        // In follow_apply, only id, time and type are required; appliedPet, applyUser and
        // extraInfo are nullable text.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `follow_apply` (`id` TEXT NOT NULL, " +
                    "`time` INTEGER NOT NULL, " +
                    "`appliedPet` TEXT, " +
                    "`type` INTEGER NOT NULL, " +
                    "`applyUser` TEXT, " +
                    "`extraInfo` TEXT, " +
                    "PRIMARY KEY(`id`))"
        )

        // Of the new pet columns, raiseTime and raiseName are nullable text. The rest are integers
        // defaulting to 0, except userPrivacy, which gives existing pets 1.
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `followNum` INTEGER NOT NULL DEFAULT 0"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `raiseTime` TEXT"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `raiseName` TEXT"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `updateMomentNum` INTEGER NOT NULL DEFAULT 0"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `followStatus` INTEGER NOT NULL DEFAULT 0"
        )
        // from is backquoted because FROM is an SQL keyword.
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `from` INTEGER NOT NULL DEFAULT 0"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `photoNum` INTEGER NOT NULL DEFAULT 0"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `videoNum` INTEGER NOT NULL DEFAULT 0"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `userPrivacy` INTEGER NOT NULL DEFAULT 1"
        )
        database.execSQL(
            "ALTER TABLE `pet` ADD COLUMN `followTime` INTEGER NOT NULL DEFAULT 0"
        )

        // pet_follower is keyed by id alone, so a follower id maps to a single row whatever its
        // petId.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `pet_follower` (`avatar` TEXT NOT NULL, " +
                    "`id` TEXT NOT NULL, " +
                    "`nickname` TEXT NOT NULL, " +
                    "`petsNum` INTEGER NOT NULL, " +
                    "`petId` TEXT NOT NULL, " +
                    "`belongPetId` TEXT, " +
                    "PRIMARY KEY(`id`))"
        )
    }
}
