/*
 * Room migration that creates collect_filter, the table BokehFrameMigration later extends with a
 * usage column.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:CollectFilterMigration
 */

class CollectFilterMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // generateId is the autoincrement row key and filterId has no unique constraint, so the
        // same filterId may appear in several rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `collect_filter` " +
                "(`generateId` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`filterId` INTEGER NOT NULL, " +
                "`md5` TEXT NOT NULL, " +
                "`name` text NOT NULL, " +
                "`resourceUrl` text NOT NULL, " +
                "`thumbUrl` text, " +
                "`intro` text)")
    }
}
