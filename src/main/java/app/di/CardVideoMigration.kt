package app.di

/**
 * @Name:CardVideoMigration
 */
class CardVideoMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Needs card to exist; existing cards get a null video.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL("ALTER TABLE `card` ADD COLUMN `video` TEXT")
    }
}
