/*
 * Room migration that creates detected_photo, with one row per photoId holding its path, timestamp
 * and a NOT NULL detected integer. The table-level PRIMARY KEY rejects a second row for the same
 * photoId.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:DetectedPhotoMigration
 */

class DetectedPhotoMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `detected_photo` " +
                "(`photoId` INTEGER NOT NULL, " +
                "`path` TEXT NOT NULL, " +
                "`timestamp` INTEGER NOT NULL, " +
                "`detected` INTEGER NOT NULL, " +
                "PRIMARY KEY(`photoId`))")
    }
}
