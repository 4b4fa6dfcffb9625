/*
 * Room migration that adds the bokehBlur and eyeLight integer columns to bokeh_task; DEFAULT 0
 * fills existing rows so NOT NULL holds for them.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:BokehBlurMigration
 */

class BokehBlurMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
                "ALTER TABLE `bokeh_task` ADD COLUMN `bokehBlur` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE `bokeh_task` ADD COLUMN `eyeLight` INTEGER NOT NULL DEFAULT 0")
    }
}
