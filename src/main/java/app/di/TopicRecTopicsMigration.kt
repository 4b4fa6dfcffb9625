package app.di

/**
 * @Name:TopicRecTopicsMigration
 */

class TopicRecTopicsMigration(
    startVersion: Int,
    endVersion: Int
) : z3.u.s.a(startVersion, endVersion) {
    /**
     * Fails if topic is missing or already has recTopics.
     */
    override fun a(database: z3.w.a.b) {
        (database as z3.w.a.f.a).a
            .execSQL("ALTER TABLE `topic` ADD COLUMN `recTopics` TEXT")
    }
}
