/*
 * Room migration that creates detected_cat_photo. photoId is an INTEGER PRIMARY KEY and so aliases
 * the SQLite rowid, which means inserting a photoId that already exists conflicts instead of
 * adding a second row.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:DetectedCatPhotoMigration
 */

class DetectedCatPhotoMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `detected_cat_photo` " +
                "(`photoId` INTEGER PRIMARY KEY NOT NULL, " +
                "`path` TEXT NOT NULL, " +
                "`timestamp` INTEGER NOT NULL)")
    }
}
