package app.di

/**
 * @Name:TopicCateMigration
 */
class TopicCateMigration(
        startVersion: Int,
        endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Touches topic, post, comment and card, so all four must exist. Existing rows get cate 0, and
     * the nullable columns start as null.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a.execSQL("ALTER TABLE `topic` ADD COLUMN `cate` INTEGER NOT NULL DEFAULT 0")
        database.a.execSQL("ALTER TABLE `topic` ADD COLUMN `ownerId` TEXT")
        database.a.execSQL("ALTER TABLE `topic` ADD COLUMN `updateTime` INTEGER")
        database.a.execSQL("ALTER TABLE `topic` ADD COLUMN `updateTimeStr` TEXT")
        database.a.execSQL("ALTER TABLE `topic` ADD COLUMN `latestPostDesc` TEXT")
        database.a.execSQL("ALTER TABLE `topic` ADD COLUMN `latestPostThumb` TEXT")

        database.a.execSQL("ALTER TABLE `post` ADD COLUMN `cate` INTEGER NOT NULL DEFAULT 0")

        database.a.execSQL("ALTER TABLE `comment` ADD COLUMN `cate` INTEGER NOT NULL DEFAULT 0")
        database.a.execSQL("ALTER TABLE `card` ADD COLUMN `childCardList` TEXT")
    }
}
