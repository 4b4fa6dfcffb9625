/*
 * Room migration that creates the card table, keyed by an explicit integer id that each insert
 * must supply.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:CardMigration
 */
class CardMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // image and link are NOT NULL, while pageTitle, title and description may be null. Later
        // migrations add the video, topicList and childCardList columns to this table, so this
        // migration must run before them.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `card` (" +
                        "`id` INTEGER NOT NULL, " +
                        "`idx` INTEGER NOT NULL, " +
                        "`style` INTEGER NOT NULL, " +
                        "`pageTitle` TEXT, " +
                        "`title` TEXT, " +
                        "`description` TEXT, " +
                        "`image` TEXT NOT NULL, " +
                        "`link` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))")
    }
}
