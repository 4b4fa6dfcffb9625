/*
 * Room migration that creates the four community tables, topic, post, comment and notice, in one
 * step. topic and notice use their text id as primary key, while post and comment use an
 * autoincrement generatedId, so the same text id can be stored in more than one row. Later
 * migrations alter these tables: TopicCateMigration adds cate columns to topic, post and comment,
 * TopicRecTopicsMigration adds recTopics to topic, and UserFollowingMigration adds type to notice.
 * This migration must therefore run first.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Name:CommunityTablesMigration
 */
class CommunityTablesMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
    /**
     * IF NOT EXISTS skips a table that is already present, and that table keeps its old columns.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // In topic, title is the only required text column besides id. discussCount and viewCount
        // are NOT NULL integers, and list-like fields such as newPosts, hotPosts and pinnedPosts
        // are nullable text.
        database.execSQL(
			"CREATE TABLE IF NOT EXISTS `topic` (`id` TEXT NOT NULL, "+
                    "`type` INTEGER NOT NULL, " +
                    "`description` TEXT, " +
                    "`discussCount` INTEGER NOT NULL, " +
                    "`viewCount` INTEGER NOT NULL, " +
                    "`tagStyles` TEXT, " +
                    "`thumb` TEXT, " +
                    "`title` TEXT NOT NULL, " +
                    "`newPosts` TEXT, " +
                    "`hotPosts` TEXT, " +
                    "`pinnedPosts` TEXT, " +
                    "`shareInfo` TEXT, PRIMARY KEY(`id`))"
        )
        // post refers to its topic through the nullable topicId and to its author through the
        // required userId. Since id is not the key, the schema itself does not stop one post being
        // stored twice.
        database.execSQL(
			"CREATE TABLE IF NOT EXISTS `post` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "`id` TEXT NOT NULL, " +
                    "`commentCount` INTEGER NOT NULL, " +
                    "`comments` TEXT, " +
                    "`createTime` INTEGER NOT NULL, " +
                    "`images` TEXT, " +
                    "`likeCount` INTEGER NOT NULL, " +
                    "`shareCount` INTEGER NOT NULL, " +
                    "`text` TEXT, " +
                    "`topic` TEXT, " +
                    "`user` TEXT NOT NULL, " +
                    "`isLike` INTEGER NOT NULL, " +
                    "`hot_comments` TEXT, " +
                    "`video` TEXT, " +
                    "`timeStr` TEXT NOT NULL, " +
                    "`shareInfo` TEXT, " +
                    "`tag` INTEGER NOT NULL, " +
                    "`topicId` TEXT, " +
                    "`temp` INTEGER NOT NULL, " +
                    "`userId` TEXT NOT NULL)"
        )
        // comment refers to its post through the nullable postId and to a parent through
        // refCommentId. isHot is its only nullable integer column, and every other flag and
        // counter is NOT NULL.
        database.execSQL(
			"CREATE TABLE IF NOT EXISTS `comment` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "`id` TEXT NOT NULL, " +
                    "`likeCount` INTEGER NOT NULL, " +
                    "`timeStr` TEXT NOT NULL, " +
                    "`user` TEXT NOT NULL, " +
                    "`createTime` INTEGER NOT NULL, " +
                    "`isLike` INTEGER NOT NULL, " +
                    "`text` TEXT, " +
                    "`isHot` INTEGER, " +
                    "`subCommentCount` INTEGER NOT NULL, " +
                    "`subComments` TEXT, " +
                    "`postId` TEXT, " +
                    "`replyUser` TEXT, " +
                    "`refCommentId` TEXT, " +
                    "`isReply` INTEGER NOT NULL, " +
                    "`isFromHotComment` INTEGER NOT NULL, " +
                    "`isLikeAnim` INTEGER NOT NULL)"
        )
        // As created here, every notice column is NOT NULL, so each insert must supply all six
        // values.
        database.execSQL(
			"CREATE TABLE IF NOT EXISTS `notice` (`id` TEXT NOT NULL, "+
                    "`actionType` INTEGER NOT NULL, "+
                    "`time` INTEGER NOT NULL, "+
                    "`content` TEXT NOT NULL, "+
                    "`target` TEXT NOT NULL, "+
                    "`userId` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
