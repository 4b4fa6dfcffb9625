/*
 * Room migration that adds a cate integer, defaulting to 0, to topic, post and comment. It also
 * gives topic five nullable columns for owner and update data, and adds childCardList to card.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:TopicCateMigration
 */
class TopicCateMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `topic` ADD COLUMN `cate` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE `topic` ADD COLUMN `ownerId` TEXT")
        // updateTime is a nullable integer, unlike the NOT NULL cate column, so existing topics
        // get null here.
        database.execSQL("ALTER TABLE `topic` ADD COLUMN `updateTime` INTEGER")
        database.execSQL("ALTER TABLE `topic` ADD COLUMN `updateTimeStr` TEXT")
        database.execSQL("ALTER TABLE `topic` ADD COLUMN `latestPostDesc` TEXT")
        database.execSQL("ALTER TABLE `topic` ADD COLUMN `latestPostThumb` TEXT")

        database.execSQL("ALTER TABLE `post` ADD COLUMN `cate` INTEGER NOT NULL DEFAULT 0")

        database.execSQL("ALTER TABLE `comment` ADD COLUMN `cate` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE `card` ADD COLUMN `childCardList` TEXT")
    }
}
