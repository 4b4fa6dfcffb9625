package app.di

/**
 * @Name:CollectFilterMigration
 */

class CollectFilterMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Rows are keyed by the autoincrement generateId, not filterId or md5, so one filter can be
     * stored twice.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL("CREATE TABLE IF NOT EXISTS `collect_filter` " +
                "(`generateId` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`filterId` INTEGER NOT NULL, " +
                "`md5` TEXT NOT NULL, " +
                "`name` text NOT NULL, " +
                "`resourceUrl` text NOT NULL, " +
                "`thumbUrl` text, " +
                "`intro` text)")
    }
}
