package app.di

/**
 * @Name:BokehEyeBigMigration
 */

class BokehEyeBigMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Existing tasks get eyeBig 0; fails if the column exists.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL("ALTER TABLE `bokeh_task` ADD COLUMN `eyeBig` INTEGER NOT NULL DEFAULT 0")
    }
}
