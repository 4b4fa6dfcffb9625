/*
 * Room migration that creates the base tables config, pet, moment, cloud_photo and emoji.
 * PetFollowMigration later alters pet and moment, so this migration must run before it.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * @Description 初始表
 */
class InitialTablesMigration(
        startVersion: Int,
        endVersion: Int
) : Migration(startVersion, endVersion) {
	override fun migrate(database: SupportSQLiteDatabase) {
		// config is a key-value store holding one required text value per text id.
		database.execSQL(
				"CREATE TABLE IF NOT EXISTS `config` (`id` TEXT PRIMARY KEY NOT NULL, `value` TEXT NOT NULL)"
		)
		// pet is keyed by its text id. birthday, createTime, type and gender are required
		// integers, while cateId and firstday may be null.
		database.execSQL(
				("CREATE TABLE IF NOT EXISTS `pet` ("
						+ "`name` TEXT, "
						+ "`avatar` TEXT, "
						+ "`birthday` INTEGER NOT NULL, "
						+ "`age` TEXT, "
						+ "`id` TEXT NOT NULL, "
						+ "`userId` TEXT NOT NULL, "
						+ "`createTime` INTEGER NOT NULL, "
						+ "`type` INTEGER NOT NULL, "
						+ "`cateId` INTEGER, "
						+ "`cate` TEXT, "
						+ "`firstday` INTEGER, "
						+ "`province` TEXT, "
						+ "`city` TEXT, "
						+ "`gender` INTEGER NOT NULL, "
						+ "PRIMARY KEY(`id`))")
		)
		database.execSQL(
				("CREATE TABLE IF NOT EXISTS `moment` ("
						+ "`createTime` INTEGER NOT NULL, "
						+ "`day` INTEGER NOT NULL, "
						+ "`age` TEXT, "
						+ "`id` TEXT NOT NULL, "
						+ "`desc` TEXT, "
						+ "`uploadAt` TEXT NOT NULL, "
						+ "`petId` TEXT NOT NULL, "
						+ "`photos` TEXT NOT NULL, "
						+ "`photoTotalNum` INTEGER NOT NULL, "
						+ "`userId` TEXT NOT NULL, "
						+ "PRIMARY KEY(`id`))")
		)
		// cloud_photo stores photo paths per userId under an autoincrement id, so the same path
		// can be stored more than once.
		database.execSQL(
				("CREATE TABLE IF NOT EXISTS `cloud_photo` ("
						+ "`userId` TEXT NOT NULL, "
						+ "`photoPath` TEXT NOT NULL, "
						+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT)")
		)
		// emoji uses generateId as its row key, so id may repeat; every other column is NOT NULL.
		database.execSQL(
				("CREATE TABLE IF NOT EXISTS `emoji` (" +
						"`generateId` INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"`id` INTEGER NOT NULL, " +
						"`md5` TEXT NOT NULL, " +
						"`name` TEXT NOT NULL, " +
						"`type` INTEGER NOT NULL, " +
						"`tag` INTEGER NOT NULL, " +
						"`idx` INTEGER NOT NULL, " +
						"`thumb` TEXT NOT NULL, " +
						"`resource` TEXT NOT NULL, " +
						"`cacheState` INTEGER NOT NULL)")
		)
	}
}
