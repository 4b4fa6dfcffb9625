package app.di

/**
 * @Name:CardMigration
 */
class CardMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Keyed by the given id, not autoincrement. image and link are NOT NULL, so inserting a card
     * without them fails.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL(
                "CREATE TABLE IF NOT EXISTS `card` (" +
                        "`id` INTEGER NOT NULL, " +
                        "`idx` INTEGER NOT NULL, " +
                        "`style` INTEGER NOT NULL, " +
                        "`pageTitle` TEXT, " +
                        "`title` TEXT, " +
                        "`description` TEXT, " +
                        "`image` TEXT NOT NULL, " +
                        "`link` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))")
    }
}
