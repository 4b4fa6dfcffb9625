/*
 * Room migration that adds a nullable text recTopics column to topic, so the topic table must
 * already exist.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:TopicRecTopicsMigration
 */

class TopicRecTopicsMigration(
    startVersion: Int,
    endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `topic` ADD COLUMN `recTopics` TEXT")
    }
}
