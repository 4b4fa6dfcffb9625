package app.di

/**
 * @Name:DetectedCatPhotoMigration
 */

class DetectedCatPhotoMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * An INTEGER PRIMARY KEY is the rowid, so a duplicate photoId is rejected.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL("CREATE TABLE IF NOT EXISTS `detected_cat_photo` " +
                "(`photoId` INTEGER PRIMARY KEY NOT NULL, " +
                "`path` TEXT NOT NULL, " +
                "`timestamp` INTEGER NOT NULL)")
    }
}
