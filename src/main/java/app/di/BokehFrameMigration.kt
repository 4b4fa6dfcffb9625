package app.di

/**
 * @Name:BokehFrameMigration
 */

class BokehFrameMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Needs bokeh_task and collect_filter; existing filters start with usage 0.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL(
                "ALTER TABLE `bokeh_task` ADD COLUMN `frameResPath` TEXT")
        database.a.execSQL("ALTER TABLE `collect_filter` ADD COLUMN `usage` INTEGER NOT NULL DEFAULT 0")
    }
}
