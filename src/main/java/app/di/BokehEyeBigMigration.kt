/*
 * Room migration that adds a NOT NULL integer eyeBig column to bokeh_task, and the DEFAULT clause
 * sets existing rows to 0.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:BokehEyeBigMigration
 */

class BokehEyeBigMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `bokeh_task` ADD COLUMN `eyeBig` INTEGER NOT NULL DEFAULT 0")
    }
}
