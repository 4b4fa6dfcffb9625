package app.di

/**
 * @Name:BokehBlurMigration
 */

class BokehBlurMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Needs bokeh_task; both flags start at 0 for existing tasks.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL(
                "ALTER TABLE `bokeh_task` ADD COLUMN `bokehBlur` INTEGER NOT NULL DEFAULT 0")
        database.a.execSQL("ALTER TABLE `bokeh_task` ADD COLUMN `eyeLight` INTEGER NOT NULL DEFAULT 0")
    }
}
