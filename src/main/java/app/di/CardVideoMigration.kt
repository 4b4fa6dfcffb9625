/*
 * Room migration that adds a nullable text video column to card; the ALTER fails unless the card
 * table already exists.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:CardVideoMigration
 */
class CardVideoMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `card` ADD COLUMN `video` TEXT")
    }
}
