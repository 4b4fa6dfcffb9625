package app.di

/**
 * @Name:DetectedPhotoMigration
 */

class DetectedPhotoMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Keyed by photoId, so inserting an already stored photo conflicts instead of adding a row.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL("CREATE TABLE IF NOT EXISTS `detected_photo` " +
                "(`photoId` INTEGER NOT NULL, " +
                "`path` TEXT NOT NULL, " +
                "`timestamp` INTEGER NOT NULL, " +
                "`detected` INTEGER NOT NULL, " +
                "PRIMARY KEY(`photoId`))")
    }
}
