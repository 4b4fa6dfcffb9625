/*
 * Room migration that creates capture_time, with one timestamp per row under an autoincrement id;
 * because of IF NOT EXISTS, rerunning it on a database that already has the table does nothing.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:CaptureTimeMigration
 */

class CaptureTimeMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `capture_time` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`timestamp` INTEGER NOT NULL)")
    }
}
