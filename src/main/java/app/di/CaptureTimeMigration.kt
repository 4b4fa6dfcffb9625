package app.di

/**
 * @Name:CaptureTimeMigration
 */

class CaptureTimeMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * id autoincrements, so repeated timestamps become separate rows.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL("CREATE TABLE IF NOT EXISTS `capture_time` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`timestamp` INTEGER NOT NULL)")
    }
}
