/*
 * Room migration that gives bokeh_task a nullable text frameResPath and collect_filter a NOT NULL
 * usage integer defaulting to 0, so collect_filter must already exist.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:BokehFrameMigration
 */

class BokehFrameMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
                "ALTER TABLE `bokeh_task` ADD COLUMN `frameResPath` TEXT")
        database.execSQL("ALTER TABLE `collect_filter` ADD COLUMN `usage` INTEGER NOT NULL DEFAULT 0")
    }
}
