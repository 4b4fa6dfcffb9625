/*
 * Builds, drops and checks the app database's tables as a Room open-helper delegate.
 * createAllTables holds the SQL for twenty entity tables plus Room's bookkeeping table,
 * dropAllTables removes those twenty, and onValidateSchema lists by hand the structure each of the
 * twenty should have and compares it with what the live database reports. Room's open helper calls
 * these hooks, and three of them forward lifecycle events to the shared database object held in
 * the single final field. The CREATE statements and the validation column lists describe the same
 * tables, so editing one without the other makes validation fail.
 */
package app.db.dao;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.netease.meowcam.db.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * <pre>
 *     desc   : 创建数据库表，并校验已有表结构
 * </pre>
 */
public class DatabaseOpenCallback extends RoomOpenHelper.Delegate {

  /**
   * The generated database object that receives the create, open and tables-dropped notifications;
   * it is set once in the constructor and never reassigned, so every hook here reports to the same
   * instance.
   */
  public final AppDatabase_Impl database;
  
  /**
   * Takes the database to notify and the schema version number; the version goes straight to the
   * Room delegate base class and this class never reads it again.
   */
  public DatabaseOpenCallback(AppDatabase_Impl database, int version) {
    // The base delegate keeps the version, and Room's open helper uses it when deciding whether
    // the stored database must be upgraded; the constructor stores nothing else besides the
    // database reference.
    super(version);
    this.database = database;
  }

  /**
   * 创建所有表并写入 schema 标识
   */
  @Override
  public void createAllTables(SupportSQLiteDatabase db) {
    // Each statement uses IF NOT EXISTS, so a table that already exists under the same name is
    // left untouched even if its columns differ; such a mismatch is caught later by
    // onValidateSchema. Here taskId is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, which
    // is why its expected column is declared nullable.
    db.execSQL("CREATE TABLE IF NOT EXISTS `bokeh_task` (`taskId` INTEGER PRIMARY KEY AUTOINCREMENT, `filePath` TEXT NOT NULL, `lastModifyTime` INTEGER NOT NULL, `hasWatermark` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `frameResPath` TEXT, `bokehBlur` INTEGER NOT NULL, `eyeLight` INTEGER NOT NULL, `eyeBig` INTEGER NOT NULL)");
    // generateId is the surrogate autoincrement key, and none of the other columns, including
    // filterId and md5, has a unique constraint, so two rows can share the same filterId.
    db.execSQL("CREATE TABLE IF NOT EXISTS `collect_filter` (`generateId` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `resourceUrl` TEXT NOT NULL, `thumbUrl` TEXT, `intro` TEXT, `md5` TEXT NOT NULL, `filterId` INTEGER NOT NULL, `usage` INTEGER NOT NULL)");
    // Unlike the autoincrement tables, photoId is declared INTEGER NOT NULL with a separate
    // PRIMARY KEY clause, so inserts must supply the id and the validation entry marks it not-null
    // as well as primary key.
    db.execSQL("CREATE TABLE IF NOT EXISTS `detected_cat_photo` (`photoId` INTEGER NOT NULL, `path` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`photoId`))");
    // Same layout as detected_cat_photo with one extra NOT NULL detected column; the two tables
    // stay independent, since no foreign key links them.
    db.execSQL("CREATE TABLE IF NOT EXISTS `detected_photo` (`photoId` INTEGER NOT NULL, `path` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `detected` INTEGER NOT NULL, PRIMARY KEY(`photoId`))");
    // A two-column key/value store keyed by TEXT id; a second row with the same id violates the
    // primary key, so callers that want overwrite behaviour must use a replacing insert.
    db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
    // The column named from is quoted with backticks because FROM is an SQL keyword; any
    // hand-written query against this table must quote it the same way or it will not parse.
    db.execSQL("CREATE TABLE IF NOT EXISTS `pet` (`name` TEXT, `avatar` TEXT, `birthday` INTEGER NOT NULL, `age` TEXT, `id` TEXT NOT NULL, `userId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `cateId` INTEGER, `cate` TEXT, `firstday` INTEGER, `province` TEXT, `city` TEXT, `gender` INTEGER NOT NULL, `followNum` INTEGER NOT NULL, `followStatus` INTEGER NOT NULL, `raiseTime` TEXT, `raiseName` TEXT, `updateMomentNum` INTEGER NOT NULL, `photoNum` INTEGER NOT NULL, `videoNum` INTEGER NOT NULL, `userPrivacy` INTEGER NOT NULL, `followTime` INTEGER NOT NULL, `from` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    // Keyed by a TEXT id supplied by the caller; photos is NOT NULL TEXT, so whatever list it
    // holds must be stored as text and can be empty text but not null.
    db.execSQL("CREATE TABLE IF NOT EXISTS `moment` (`createTime` INTEGER NOT NULL, `day` INTEGER NOT NULL, `age` TEXT, `id` TEXT NOT NULL, `desc` TEXT, `uploadAt` TEXT NOT NULL, `petId` TEXT NOT NULL, `photos` TEXT NOT NULL, `photoTotalNum` INTEGER NOT NULL, `userId` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    // The autoincrement key is the last column here, which does not matter to SQLite or to
    // validation, since the expected columns are matched by name in a map.
    db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_photo` (`userId` TEXT NOT NULL, `photoPath` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
    // generateId is the local surrogate key while id is a separate NOT NULL integer with no unique
    // constraint, so the same id can appear on several rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS `emoji` (`generateId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER NOT NULL, `md5` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `idx` INTEGER NOT NULL, `thumb` TEXT NOT NULL, `resource` TEXT NOT NULL, `cacheState` INTEGER NOT NULL)");
    // Holds only a timestamp and an autoincrement id; nothing stops duplicate timestamps.
    db.execSQL("CREATE TABLE IF NOT EXISTS `capture_time` (`timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
    // id is INTEGER NOT NULL with an explicit PRIMARY KEY clause rather than AUTOINCREMENT, so
    // card ids come from the caller and a repeated id conflicts.
    db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`id` INTEGER NOT NULL, `idx` INTEGER NOT NULL, `style` INTEGER NOT NULL, `pageTitle` TEXT, `title` TEXT, `description` TEXT, `image` TEXT NOT NULL, `video` TEXT, `link` TEXT NOT NULL, `topicList` TEXT, `childCardList` TEXT, PRIMARY KEY(`id`))");
    // Twenty columns would be twenty; this table has nineteen, with many list-like fields such as
    // newPosts and recTopics kept as nullable TEXT.
    db.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `description` TEXT, `discussCount` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `tagStyles` TEXT, `thumb` TEXT, `title` TEXT NOT NULL, `newPosts` TEXT, `hotPosts` TEXT, `pinnedPosts` TEXT, `shareInfo` TEXT, `recTopics` TEXT, `cate` INTEGER NOT NULL, `ownerId` TEXT, `updateTime` INTEGER, `updateTimeStr` TEXT, `latestPostDesc` TEXT, `latestPostThumb` TEXT, PRIMARY KEY(`id`))");
    // generatedId is the only unique column; the TEXT id column is NOT NULL but not unique, so the
    // same post id may be stored more than once.
    db.execSQL("CREATE TABLE IF NOT EXISTS `post` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `commentCount` INTEGER NOT NULL, `comments` TEXT, `createTime` INTEGER NOT NULL, `images` TEXT, `likeCount` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, `text` TEXT, `topic` TEXT, `user` TEXT NOT NULL, `isLike` INTEGER NOT NULL, `hot_comments` TEXT, `video` TEXT, `timeStr` TEXT NOT NULL, `shareInfo` TEXT, `cate` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `topicId` TEXT, `temp` INTEGER NOT NULL, `userId` TEXT NOT NULL)");
    // Also keyed by generatedId with a non-unique TEXT id; isHot is the one nullable INTEGER flag,
    // while the other flag columns are NOT NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `comment` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `timeStr` TEXT NOT NULL, `user` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `text` TEXT, `isHot` INTEGER, `subCommentCount` INTEGER NOT NULL, `subComments` TEXT, `postId` TEXT, `replyUser` TEXT, `refCommentId` TEXT, `cate` INTEGER NOT NULL, `isReply` INTEGER NOT NULL, `isFromHotComment` INTEGER NOT NULL, `isLikeAnim` INTEGER NOT NULL)");
    // Keyed by the caller-supplied TEXT id, and every column is NOT NULL, so each notice row must
    // carry content, target and userId.
    db.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`id` TEXT NOT NULL, `actionType` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT NOT NULL, `target` TEXT NOT NULL, `userId` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    // Unlike comment, this table uses its TEXT id as the primary key, so a repeated comment id
    // here conflicts instead of adding a row.
    db.execSQL("CREATE TABLE IF NOT EXISTS `moment_comment` (`id` TEXT NOT NULL, `momentId` TEXT NOT NULL, `text` TEXT, `createTime` INTEGER NOT NULL, `timeStr` TEXT NOT NULL, `user` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `subCommentCount` INTEGER NOT NULL, `subComments` TEXT, `replyUser` TEXT, `refCommentId` TEXT, `isHot` INTEGER, `isReply` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    // Keyed by id alone, so one id can have only one row even though petId and belongPetId vary;
    // belongPetId is the only nullable column.
    db.execSQL("CREATE TABLE IF NOT EXISTS `pet_follower` (`avatar` TEXT NOT NULL, `id` TEXT NOT NULL, `nickname` TEXT NOT NULL, `petsNum` INTEGER NOT NULL, `petId` TEXT NOT NULL, `belongPetId` TEXT, PRIMARY KEY(`id`))");
    // Keyed by TEXT id; appliedPet, applyUser and extraInfo are nullable TEXT.
    db.execSQL("CREATE TABLE IF NOT EXISTS `follow_apply` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, `appliedPet` TEXT, `type` INTEGER NOT NULL, `applyUser` TEXT, `extraInfo` TEXT, PRIMARY KEY(`id`))");
    // Rows are unique only by generatedId; id, refUserId and page have no unique constraint, so
    // the same user id can appear once per refUserId and page combination or more.
    db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT, `userType` INTEGER NOT NULL, `firstPetId` TEXT NOT NULL, `hasPets` INTEGER NOT NULL, `pets` TEXT, `petsNum` INTEGER NOT NULL, `followingNum` INTEGER NOT NULL, `followerNum` INTEGER NOT NULL, `isFollowed` INTEGER NOT NULL, `refUserId` TEXT NOT NULL, `page` INTEGER NOT NULL)");
    // generatedId is the key and id is NOT NULL but not unique, matching the surrogate-key pattern
    // of post, comment and user.
    db.execSQL("CREATE TABLE IF NOT EXISTS `following_pet` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `avatar` TEXT, `birthday` INTEGER NOT NULL, `age` TEXT, `cateId` INTEGER, `cate` TEXT, `firstday` INTEGER, `gender` INTEGER NOT NULL, `hasUpdatedMoments` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `userId` TEXT, `raiserName` TEXT, `updateMomentNum` INTEGER NOT NULL, `refUserId` TEXT)");
    // Room's own bookkeeping table; it is not among the tables dropped by dropAllTables or checked
    // in onValidateSchema.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // The fixed key 42 together with INSERT OR REPLACE keeps a single row that is overwritten on
    // every call. Room compares the stored identity hash with the one it expects when the database
    // is opened, and a mismatch stops the open.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0e73780fe506482ecb3866e90787281')");
  }

  /**
   * Drops every table createAllTables makes; Room calls it for a destructive migration.
   */
  @Override
  public void dropAllTables(SupportSQLiteDatabase db) {
    // The drop order does not matter, because no table declares a foreign key. IF EXISTS keeps
    // each drop from failing when the table is already absent, so a partly built database can
    // still be cleared.
    db.execSQL("DROP TABLE IF EXISTS `bokeh_task`");
    db.execSQL("DROP TABLE IF EXISTS `collect_filter`");
    db.execSQL("DROP TABLE IF EXISTS `detected_cat_photo`");
    db.execSQL("DROP TABLE IF EXISTS `detected_photo`");
    db.execSQL("DROP TABLE IF EXISTS `config`");
    db.execSQL("DROP TABLE IF EXISTS `pet`");
    db.execSQL("DROP TABLE IF EXISTS `moment`");
    db.execSQL("DROP TABLE IF EXISTS `cloud_photo`");
    db.execSQL("DROP TABLE IF EXISTS `emoji`");
    db.execSQL("DROP TABLE IF EXISTS `capture_time`");
    db.execSQL("DROP TABLE IF EXISTS `card`");
    db.execSQL("DROP TABLE IF EXISTS `topic`");
    db.execSQL("DROP TABLE IF EXISTS `post`");
    db.execSQL("DROP TABLE IF EXISTS `comment`");
    db.execSQL("DROP TABLE IF EXISTS `notice`");
    db.execSQL("DROP TABLE IF EXISTS `moment_comment`");
    db.execSQL("DROP TABLE IF EXISTS `pet_follower`");
    db.execSQL("DROP TABLE IF EXISTS `follow_apply`");
    db.execSQL("DROP TABLE IF EXISTS `user`");
    db.execSQL("DROP TABLE IF EXISTS `following_pet`");
    // Called only after all twenty drops have run, so whatever the database object does on this
    // notice sees the tables already gone; room_master_table survives the drops.
    database.onTablesDropped(db);
  }

  /**
   * Forwards the creation event to the database object; the open helper runs createAllTables
   * first, so the tables exist when this is called.
   */
  @Override
  public void onCreate(SupportSQLiteDatabase db) {
    database.onDatabaseCreated(db);
  }

  /**
   * Forwards every open of the database to the shared object, so any open-time work lives there
   * rather than in this delegate.
   */
  @Override
  public void onOpen(SupportSQLiteDatabase db) {
    database.onDatabaseOpened(db);
  }

  /**
   * 逐表比对期望结构与数据库中的实际结构，不一致时返回失败信息
   */
  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
    // The map key is the column name and the initial capacity matches the nine entries that
    // follow; with the default load factor a capacity request of 9 rounds up to 16 buckets with a
    // resize threshold of 12, so the nine puts cause no rehash.
    final HashMap<String, TableInfo.Column> _columnsBokehTask = new HashMap<String, TableInfo.Column>(9);
    // The column arguments are the name, the type, the not-null flag, the position within the
    // primary key, and the default value. taskId is declared without NOT NULL in the CREATE
    // statement, so it is false here, and its primary-key position is 1 because it is the only key
    // column.
    _columnsBokehTask.put("taskId", new TableInfo.Column("taskId", "INTEGER", false, 1, null, 1));
    // filePath is TEXT NOT NULL in the CREATE statement, so the not-null flag is true and the key
    // position is 0, meaning it is not part of the primary key.
    _columnsBokehTask.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, 1));
    _columnsBokehTask.put("lastModifyTime", new TableInfo.Column("lastModifyTime", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("hasWatermark", new TableInfo.Column("hasWatermark", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
    // frameResPath is the only nullable TEXT column in bokeh_task, matching the CREATE statement,
    // which gives it no NOT NULL.
    _columnsBokehTask.put("frameResPath", new TableInfo.Column("frameResPath", "TEXT", false, 0, null, 1));
    _columnsBokehTask.put("bokehBlur", new TableInfo.Column("bokehBlur", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("eyeLight", new TableInfo.Column("eyeLight", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("eyeBig", new TableInfo.Column("eyeBig", "INTEGER", true, 0, null, 1));
    // The foreign-key and index sets are empty because the CREATE statement declares neither;
    // adding an index to the table without listing it here would make the comparison fail.
    final HashSet _foreignKeysBokehTask = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesBokehTask = new HashSet<TableInfo.Index>(0);
    // Bundles the table name, columns, foreign keys and indices into the expected structure that
    // the next lines compare against the database.
    final TableInfo _infoBokehTask = new TableInfo("bokeh_task", _columnsBokehTask, _foreignKeysBokehTask, _indicesBokehTask);
    // Reads the actual structure of bokeh_task from the open database through Room's TableInfo
    // helper.
    final TableInfo _existingBokehTask = TableInfo.read(db, "bokeh_task");
    // Any difference in the column set or a column's attributes fails the check. Because each
    // table returns on its first mismatch, later tables are not examined and the message reports
    // only the first bad table.
    if (! _infoBokehTask.equals(_existingBokehTask)) {
      // The failure text holds the table name with its mapped class in parentheses, followed by
      // the expected and found structures printed through TableInfo's string form.
      return new RoomOpenHelper.ValidationResult(false, "bokeh_task(com.netease.meowcam.db.BokehTask).\n"
              + " Expected:\n" + _infoBokehTask + "\n"
              + " Found:\n" + _existingBokehTask);
    }
    // Eight entries for collect_filter; generateId is autoincrement, so it is nullable with
    // primary-key position 1, the same pattern as taskId.
    final HashMap<String, TableInfo.Column> _columnsCollectFilter = new HashMap<String, TableInfo.Column>(8);
    _columnsCollectFilter.put("generateId", new TableInfo.Column("generateId", "INTEGER", false, 1, null, 1));
    _columnsCollectFilter.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
    _columnsCollectFilter.put("resourceUrl", new TableInfo.Column("resourceUrl", "TEXT", true, 0, null, 1));
    _columnsCollectFilter.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, 1));
    _columnsCollectFilter.put("intro", new TableInfo.Column("intro", "TEXT", false, 0, null, 1));
    _columnsCollectFilter.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, 1));
    _columnsCollectFilter.put("filterId", new TableInfo.Column("filterId", "INTEGER", true, 0, null, 1));
    _columnsCollectFilter.put("usage", new TableInfo.Column("usage", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysCollectFilter = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesCollectFilter = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoCollectFilter = new TableInfo("collect_filter", _columnsCollectFilter, _foreignKeysCollectFilter, _indicesCollectFilter);
    final TableInfo _existingCollectFilter = TableInfo.read(db, "collect_filter");
    if (! _infoCollectFilter.equals(_existingCollectFilter)) {
      return new RoomOpenHelper.ValidationResult(false, "collect_filter(com.netease.meowcam.model.Filter).\n"
              + " Expected:\n" + _infoCollectFilter + "\n"
              + " Found:\n" + _existingCollectFilter);
    }
    // Three columns; unlike the autoincrement tables, every column here is not-null.
    final HashMap<String, TableInfo.Column> _columnsDetectedCatPhoto = new HashMap<String, TableInfo.Column>(3);
    // photoId was declared INTEGER NOT NULL with a PRIMARY KEY clause, so both flags are set:
    // not-null true and key position 1.
    _columnsDetectedCatPhoto.put("photoId", new TableInfo.Column("photoId", "INTEGER", true, 1, null, 1));
    _columnsDetectedCatPhoto.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
    _columnsDetectedCatPhoto.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysDetectedCatPhoto = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesDetectedCatPhoto = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoDetectedCatPhoto = new TableInfo("detected_cat_photo", _columnsDetectedCatPhoto, _foreignKeysDetectedCatPhoto, _indicesDetectedCatPhoto);
    final TableInfo _existingDetectedCatPhoto = TableInfo.read(db, "detected_cat_photo");
    if (! _infoDetectedCatPhoto.equals(_existingDetectedCatPhoto)) {
      return new RoomOpenHelper.ValidationResult(false, "detected_cat_photo(com.netease.meowcam.model.DetectedCatPhoto).\n"
              + " Expected:\n" + _infoDetectedCatPhoto + "\n"
              + " Found:\n" + _existingDetectedCatPhoto);
    }
    // Four entries: the same three columns as detected_cat_photo plus detected.
    final HashMap<String, TableInfo.Column> _columnsDetectedPhoto = new HashMap<String, TableInfo.Column>(4);
    _columnsDetectedPhoto.put("photoId", new TableInfo.Column("photoId", "INTEGER", true, 1, null, 1));
    _columnsDetectedPhoto.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
    _columnsDetectedPhoto.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
    _columnsDetectedPhoto.put("detected", new TableInfo.Column("detected", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysDetectedPhoto = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesDetectedPhoto = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoDetectedPhoto = new TableInfo("detected_photo", _columnsDetectedPhoto, _foreignKeysDetectedPhoto, _indicesDetectedPhoto);
    final TableInfo _existingDetectedPhoto = TableInfo.read(db, "detected_photo");
    if (! _infoDetectedPhoto.equals(_existingDetectedPhoto)) {
      return new RoomOpenHelper.ValidationResult(false, "detected_photo(com.netease.meowcam.model.DetectedPhoto).\n"
              + " Expected:\n" + _infoDetectedPhoto + "\n"
              + " Found:\n" + _existingDetectedPhoto);
    }
    // The config table has just two columns, both not-null TEXT.
    final HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(2);
    // A TEXT primary key with NOT NULL gives not-null true and key position 1.
    _columnsConfig.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsConfig.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
    final HashSet _foreignKeysConfig = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoConfig = new TableInfo("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
    final TableInfo _existingConfig = TableInfo.read(db, "config");
    if (! _infoConfig.equals(_existingConfig)) {
      return new RoomOpenHelper.ValidationResult(false, "config(com.netease.meowcam.model.Config).\n"
              + " Expected:\n" + _infoConfig + "\n"
              + " Found:\n" + _existingConfig);
    }
    // Capacity 24 for twenty-four columns rounds up to 32 buckets with a threshold of 24; a resize
    // happens only when the size exceeds the threshold, so the twenty-fourth put still fits.
    final HashMap<String, TableInfo.Column> _columnsPet = new HashMap<String, TableInfo.Column>(24);
    _columnsPet.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
    _columnsPet.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
    _columnsPet.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, 1));
    _columnsPet.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, 1));
    // id is the fifth column of the table but has primary-key position 1, because the position
    // counts places within the key, not within the table.
    _columnsPet.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsPet.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
    _columnsPet.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
    _columnsPet.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
    _columnsPet.put("cateId", new TableInfo.Column("cateId", "INTEGER", false, 0, null, 1));
    _columnsPet.put("cate", new TableInfo.Column("cate", "TEXT", false, 0, null, 1));
    _columnsPet.put("firstday", new TableInfo.Column("firstday", "INTEGER", false, 0, null, 1));
    _columnsPet.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
    _columnsPet.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
    _columnsPet.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
    _columnsPet.put("followNum", new TableInfo.Column("followNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("followStatus", new TableInfo.Column("followStatus", "INTEGER", true, 0, null, 1));
    _columnsPet.put("raiseTime", new TableInfo.Column("raiseTime", "TEXT", false, 0, null, 1));
    _columnsPet.put("raiseName", new TableInfo.Column("raiseName", "TEXT", false, 0, null, 1));
    _columnsPet.put("updateMomentNum", new TableInfo.Column("updateMomentNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("photoNum", new TableInfo.Column("photoNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("videoNum", new TableInfo.Column("videoNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("userPrivacy", new TableInfo.Column("userPrivacy", "INTEGER", true, 0, null, 1));
    _columnsPet.put("followTime", new TableInfo.Column("followTime", "INTEGER", true, 0, null, 1));
    // The map key and column name are the plain word from; quoting applies only inside SQL text,
    // not to these names.
    _columnsPet.put("from", new TableInfo.Column("from", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysPet = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesPet = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoPet = new TableInfo("pet", _columnsPet, _foreignKeysPet, _indicesPet);
    final TableInfo _existingPet = TableInfo.read(db, "pet");
    if (! _infoPet.equals(_existingPet)) {
      return new RoomOpenHelper.ValidationResult(false, "pet(com.netease.meowcam.model.PetInfo).\n"
              + " Expected:\n" + _infoPet + "\n"
              + " Found:\n" + _existingPet);
    }
    // Thirteen columns for moment; id is the TEXT key and createTime is listed first, in the same
    // order as the CREATE statement, though the map ignores order.
    final HashMap<String, TableInfo.Column> _columnsMoment = new HashMap<String, TableInfo.Column>(13);
    _columnsMoment.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, 1));
    // The key column of moment is TEXT, not an autoincrement integer, so it is not-null.
    _columnsMoment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsMoment.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
    _columnsMoment.put("uploadAt", new TableInfo.Column("uploadAt", "TEXT", true, 0, null, 1));
    _columnsMoment.put("petId", new TableInfo.Column("petId", "TEXT", true, 0, null, 1));
    _columnsMoment.put("photos", new TableInfo.Column("photos", "TEXT", true, 0, null, 1));
    _columnsMoment.put("photoTotalNum", new TableInfo.Column("photoTotalNum", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
    _columnsMoment.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysMoment = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesMoment = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoMoment = new TableInfo("moment", _columnsMoment, _foreignKeysMoment, _indicesMoment);
    final TableInfo _existingMoment = TableInfo.read(db, "moment");
    if (! _infoMoment.equals(_existingMoment)) {
      return new RoomOpenHelper.ValidationResult(false, "moment(com.netease.meowcam.model.TimelineMoment).\n"
              + " Expected:\n" + _infoMoment + "\n"
              + " Found:\n" + _existingMoment);
    }
    // Three entries for cloud_photo; the key column is listed last, in the same order as the
    // CREATE statement.
    final HashMap<String, TableInfo.Column> _columnsCloudPhoto = new HashMap<String, TableInfo.Column>(3);
    _columnsCloudPhoto.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
    _columnsCloudPhoto.put("photoPath", new TableInfo.Column("photoPath", "TEXT", true, 0, null, 1));
    // id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so it is nullable with key
    // position 1.
    _columnsCloudPhoto.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
    final HashSet _foreignKeysCloudPhoto = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesCloudPhoto = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoCloudPhoto = new TableInfo("cloud_photo", _columnsCloudPhoto, _foreignKeysCloudPhoto, _indicesCloudPhoto);
    final TableInfo _existingCloudPhoto = TableInfo.read(db, "cloud_photo");
    if (! _infoCloudPhoto.equals(_existingCloudPhoto)) {
      return new RoomOpenHelper.ValidationResult(false, "cloud_photo(com.netease.meowcam.model.CloudPhoto).\n"
              + " Expected:\n" + _infoCloudPhoto + "\n"
              + " Found:\n" + _existingCloudPhoto);
    }
    // Ten entries for emoji; generateId is the surrogate key, and the separate id column below is
    // a plain not-null integer.
    final HashMap<String, TableInfo.Column> _columnsEmoji = new HashMap<String, TableInfo.Column>(10);
    _columnsEmoji.put("generateId", new TableInfo.Column("generateId", "INTEGER", false, 1, null, 1));
    _columnsEmoji.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("tag", new TableInfo.Column("tag", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("idx", new TableInfo.Column("idx", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("thumb", new TableInfo.Column("thumb", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("resource", new TableInfo.Column("resource", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("cacheState", new TableInfo.Column("cacheState", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysEmoji = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesEmoji = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoEmoji = new TableInfo("emoji", _columnsEmoji, _foreignKeysEmoji, _indicesEmoji);
    final TableInfo _existingEmoji = TableInfo.read(db, "emoji");
    if (! _infoEmoji.equals(_existingEmoji)) {
      return new RoomOpenHelper.ValidationResult(false, "emoji(com.netease.meowcam.model.Emoji).\n"
              + " Expected:\n" + _infoEmoji + "\n"
              + " Found:\n" + _existingEmoji);
    }
    // Two columns; id is the autoincrement key and timestamp is not-null.
    final HashMap<String, TableInfo.Column> _columnsCaptureTime = new HashMap<String, TableInfo.Column>(2);
    _columnsCaptureTime.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
    _columnsCaptureTime.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
    final HashSet _foreignKeysCaptureTime = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesCaptureTime = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoCaptureTime = new TableInfo("capture_time", _columnsCaptureTime, _foreignKeysCaptureTime, _indicesCaptureTime);
    final TableInfo _existingCaptureTime = TableInfo.read(db, "capture_time");
    if (! _infoCaptureTime.equals(_existingCaptureTime)) {
      return new RoomOpenHelper.ValidationResult(false, "capture_time(com.netease.meowcam.model.CaptureTime).\n"
              + " Expected:\n" + _infoCaptureTime + "\n"
              + " Found:\n" + _existingCaptureTime);
    }
    // Eleven entries for card.
    final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(11);
    // The card id is INTEGER NOT NULL with an explicit PRIMARY KEY clause, so unlike the
    // autoincrement tables its not-null flag is true.
    _columnsCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    _columnsCard.put("idx", new TableInfo.Column("idx", "INTEGER", true, 0, null, 1));
    _columnsCard.put("style", new TableInfo.Column("style", "INTEGER", true, 0, null, 1));
    _columnsCard.put("pageTitle", new TableInfo.Column("pageTitle", "TEXT", false, 0, null, 1));
    _columnsCard.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
    _columnsCard.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
    _columnsCard.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
    _columnsCard.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
    _columnsCard.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
    _columnsCard.put("topicList", new TableInfo.Column("topicList", "TEXT", false, 0, null, 1));
    _columnsCard.put("childCardList", new TableInfo.Column("childCardList", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysCard = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoCard = new TableInfo("card", _columnsCard, _foreignKeysCard, _indicesCard);
    final TableInfo _existingCard = TableInfo.read(db, "card");
    if (! _infoCard.equals(_existingCard)) {
      return new RoomOpenHelper.ValidationResult(false, "card(com.netease.meowcam.model.Card).\n"
              + " Expected:\n" + _infoCard + "\n"
              + " Found:\n" + _existingCard);
    }
    // Nineteen entries for topic, sized to match the CREATE statement.
    final HashMap<String, TableInfo.Column> _columnsTopic = new HashMap<String, TableInfo.Column>(19);
    _columnsTopic.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsTopic.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
    _columnsTopic.put("discussCount", new TableInfo.Column("discussCount", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("tagStyles", new TableInfo.Column("tagStyles", "TEXT", false, 0, null, 1));
    _columnsTopic.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, 1));
    _columnsTopic.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
    _columnsTopic.put("newPosts", new TableInfo.Column("newPosts", "TEXT", false, 0, null, 1));
    _columnsTopic.put("hotPosts", new TableInfo.Column("hotPosts", "TEXT", false, 0, null, 1));
    _columnsTopic.put("pinnedPosts", new TableInfo.Column("pinnedPosts", "TEXT", false, 0, null, 1));
    _columnsTopic.put("shareInfo", new TableInfo.Column("shareInfo", "TEXT", false, 0, null, 1));
    _columnsTopic.put("recTopics", new TableInfo.Column("recTopics", "TEXT", false, 0, null, 1));
    _columnsTopic.put("cate", new TableInfo.Column("cate", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, 1));
    // updateTime is a nullable INTEGER, one of the few integer columns without NOT NULL.
    _columnsTopic.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1));
    _columnsTopic.put("updateTimeStr", new TableInfo.Column("updateTimeStr", "TEXT", false, 0, null, 1));
    _columnsTopic.put("latestPostDesc", new TableInfo.Column("latestPostDesc", "TEXT", false, 0, null, 1));
    _columnsTopic.put("latestPostThumb", new TableInfo.Column("latestPostThumb", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysTopic = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesTopic = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoTopic = new TableInfo("topic", _columnsTopic, _foreignKeysTopic, _indicesTopic);
    final TableInfo _existingTopic = TableInfo.read(db, "topic");
    if (! _infoTopic.equals(_existingTopic)) {
      return new RoomOpenHelper.ValidationResult(false, "topic(com.netease.meowcam.model.Topic).\n"
              + " Expected:\n" + _infoTopic + "\n"
              + " Found:\n" + _existingTopic);
    }
    // Twenty-one entries for post; with capacity 21 rounding up to 32 buckets and a threshold of
    // 24, there is no rehash.
    final HashMap<String, TableInfo.Column> _columnsPost = new HashMap<String, TableInfo.Column>(21);
    // generatedId follows the autoincrement pattern: nullable, key position 1.
    _columnsPost.put("generatedId", new TableInfo.Column("generatedId", "INTEGER", false, 1, null, 1));
    _columnsPost.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
    _columnsPost.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
    _columnsPost.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, 1));
    _columnsPost.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
    _columnsPost.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, 1));
    _columnsPost.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
    _columnsPost.put("shareCount", new TableInfo.Column("shareCount", "INTEGER", true, 0, null, 1));
    _columnsPost.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
    _columnsPost.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
    _columnsPost.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
    _columnsPost.put("isLike", new TableInfo.Column("isLike", "INTEGER", true, 0, null, 1));
    // hot_comments is the only snake_case column name here, and it must match the CREATE statement
    // exactly, since columns are compared by name.
    _columnsPost.put("hot_comments", new TableInfo.Column("hot_comments", "TEXT", false, 0, null, 1));
    _columnsPost.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
    _columnsPost.put("timeStr", new TableInfo.Column("timeStr", "TEXT", true, 0, null, 1));
    _columnsPost.put("shareInfo", new TableInfo.Column("shareInfo", "TEXT", false, 0, null, 1));
    _columnsPost.put("cate", new TableInfo.Column("cate", "INTEGER", true, 0, null, 1));
    _columnsPost.put("tag", new TableInfo.Column("tag", "INTEGER", true, 0, null, 1));
    _columnsPost.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0, null, 1));
    _columnsPost.put("temp", new TableInfo.Column("temp", "INTEGER", true, 0, null, 1));
    _columnsPost.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
    final HashSet _foreignKeysPost = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesPost = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoPost = new TableInfo("post", _columnsPost, _foreignKeysPost, _indicesPost);
    final TableInfo _existingPost = TableInfo.read(db, "post");
    if (! _infoPost.equals(_existingPost)) {
      return new RoomOpenHelper.ValidationResult(false, "post(com.netease.meowcam.model.Post).\n"
              + " Expected:\n" + _infoPost + "\n"
              + " Found:\n" + _existingPost);
    }
    // Eighteen entries for comment.
    final HashMap<String, TableInfo.Column> _columnsComment = new HashMap<String, TableInfo.Column>(18);
    _columnsComment.put("generatedId", new TableInfo.Column("generatedId", "INTEGER", false, 1, null, 1));
    _columnsComment.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
    _columnsComment.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
    _columnsComment.put("timeStr", new TableInfo.Column("timeStr", "TEXT", true, 0, null, 1));
    _columnsComment.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
    _columnsComment.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isLike", new TableInfo.Column("isLike", "INTEGER", true, 0, null, 1));
    _columnsComment.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
    // isHot is a nullable INTEGER, matching the CREATE statement, where it lacks NOT NULL.
    _columnsComment.put("isHot", new TableInfo.Column("isHot", "INTEGER", false, 0, null, 1));
    _columnsComment.put("subCommentCount", new TableInfo.Column("subCommentCount", "INTEGER", true, 0, null, 1));
    _columnsComment.put("subComments", new TableInfo.Column("subComments", "TEXT", false, 0, null, 1));
    _columnsComment.put("postId", new TableInfo.Column("postId", "TEXT", false, 0, null, 1));
    _columnsComment.put("replyUser", new TableInfo.Column("replyUser", "TEXT", false, 0, null, 1));
    _columnsComment.put("refCommentId", new TableInfo.Column("refCommentId", "TEXT", false, 0, null, 1));
    _columnsComment.put("cate", new TableInfo.Column("cate", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isReply", new TableInfo.Column("isReply", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isFromHotComment", new TableInfo.Column("isFromHotComment", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isLikeAnim", new TableInfo.Column("isLikeAnim", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysComment = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesComment = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoComment = new TableInfo("comment", _columnsComment, _foreignKeysComment, _indicesComment);
    final TableInfo _existingComment = TableInfo.read(db, "comment");
    if (! _infoComment.equals(_existingComment)) {
      return new RoomOpenHelper.ValidationResult(false, "comment(com.netease.meowcam.model.Comment).\n"
              + " Expected:\n" + _infoComment + "\n"
              + " Found:\n" + _existingComment);
    }
    // Seven entries for notice, all not-null, with id as the TEXT key.
    final HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<String, TableInfo.Column>(7);
    _columnsNotice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsNotice.put("actionType", new TableInfo.Column("actionType", "INTEGER", true, 0, null, 1));
    _columnsNotice.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
    _columnsNotice.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
    _columnsNotice.put("target", new TableInfo.Column("target", "TEXT", true, 0, null, 1));
    _columnsNotice.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
    _columnsNotice.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysNotice = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesNotice = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoNotice = new TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
    final TableInfo _existingNotice = TableInfo.read(db, "notice");
    if (! _infoNotice.equals(_existingNotice)) {
      return new RoomOpenHelper.ValidationResult(false, "notice(com.netease.meowcam.model.Notice).\n"
              + " Expected:\n" + _infoNotice + "\n"
              + " Found:\n" + _existingNotice);
    }
    // Fourteen entries for moment_comment, keyed by TEXT id rather than a generated integer.
    final HashMap<String, TableInfo.Column> _columnsMomentComment = new HashMap<String, TableInfo.Column>(14);
    _columnsMomentComment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsMomentComment.put("momentId", new TableInfo.Column("momentId", "TEXT", true, 0, null, 1));
    _columnsMomentComment.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("timeStr", new TableInfo.Column("timeStr", "TEXT", true, 0, null, 1));
    _columnsMomentComment.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
    _columnsMomentComment.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("isLike", new TableInfo.Column("isLike", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("subCommentCount", new TableInfo.Column("subCommentCount", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("subComments", new TableInfo.Column("subComments", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("replyUser", new TableInfo.Column("replyUser", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("refCommentId", new TableInfo.Column("refCommentId", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("isHot", new TableInfo.Column("isHot", "INTEGER", false, 0, null, 1));
    _columnsMomentComment.put("isReply", new TableInfo.Column("isReply", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysMomentComment = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesMomentComment = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoMomentComment = new TableInfo("moment_comment", _columnsMomentComment, _foreignKeysMomentComment, _indicesMomentComment);
    final TableInfo _existingMomentComment = TableInfo.read(db, "moment_comment");
    if (! _infoMomentComment.equals(_existingMomentComment)) {
      return new RoomOpenHelper.ValidationResult(false, "moment_comment(com.netease.meowcam.model.MomentComment).\n"
              + " Expected:\n" + _infoMomentComment + "\n"
              + " Found:\n" + _existingMomentComment);
    }
    // Six entries for pet_follower; id is the key and belongPetId the only nullable column.
    final HashMap<String, TableInfo.Column> _columnsPetFollower = new HashMap<String, TableInfo.Column>(6);
    _columnsPetFollower.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
    _columnsPetFollower.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsPetFollower.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
    _columnsPetFollower.put("petsNum", new TableInfo.Column("petsNum", "INTEGER", true, 0, null, 1));
    _columnsPetFollower.put("petId", new TableInfo.Column("petId", "TEXT", true, 0, null, 1));
    _columnsPetFollower.put("belongPetId", new TableInfo.Column("belongPetId", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysPetFollower = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesPetFollower = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoPetFollower = new TableInfo("pet_follower", _columnsPetFollower, _foreignKeysPetFollower, _indicesPetFollower);
    final TableInfo _existingPetFollower = TableInfo.read(db, "pet_follower");
    if (! _infoPetFollower.equals(_existingPetFollower)) {
      return new RoomOpenHelper.ValidationResult(false, "pet_follower(com.netease.meowcam.model.PetFollower).\n"
              + " Expected:\n" + _infoPetFollower + "\n"
              + " Found:\n" + _existingPetFollower);
    }
    // Six entries for follow_apply, keyed by TEXT id.
    final HashMap<String, TableInfo.Column> _columnsFollowApply = new HashMap<String, TableInfo.Column>(6);
    _columnsFollowApply.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
    _columnsFollowApply.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
    _columnsFollowApply.put("appliedPet", new TableInfo.Column("appliedPet", "TEXT", false, 0, null, 1));
    _columnsFollowApply.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
    _columnsFollowApply.put("applyUser", new TableInfo.Column("applyUser", "TEXT", false, 0, null, 1));
    _columnsFollowApply.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysFollowApply = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesFollowApply = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoFollowApply = new TableInfo("follow_apply", _columnsFollowApply, _foreignKeysFollowApply, _indicesFollowApply);
    final TableInfo _existingFollowApply = TableInfo.read(db, "follow_apply");
    if (! _infoFollowApply.equals(_existingFollowApply)) {
      return new RoomOpenHelper.ValidationResult(false, "follow_apply(com.netease.meowcam.model.FollowApply).\n"
              + " Expected:\n" + _infoFollowApply + "\n"
              + " Found:\n" + _existingFollowApply);
    }
    // Fourteen entries for user; generatedId is the key, and id is not part of it.
    final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(14);
    _columnsUser.put("generatedId", new TableInfo.Column("generatedId", "INTEGER", false, 1, null, 1));
    _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
    _columnsUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
    _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
    _columnsUser.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, 1));
    _columnsUser.put("firstPetId", new TableInfo.Column("firstPetId", "TEXT", true, 0, null, 1));
    _columnsUser.put("hasPets", new TableInfo.Column("hasPets", "INTEGER", true, 0, null, 1));
    _columnsUser.put("pets", new TableInfo.Column("pets", "TEXT", false, 0, null, 1));
    _columnsUser.put("petsNum", new TableInfo.Column("petsNum", "INTEGER", true, 0, null, 1));
    _columnsUser.put("followingNum", new TableInfo.Column("followingNum", "INTEGER", true, 0, null, 1));
    _columnsUser.put("followerNum", new TableInfo.Column("followerNum", "INTEGER", true, 0, null, 1));
    _columnsUser.put("isFollowed", new TableInfo.Column("isFollowed", "INTEGER", true, 0, null, 1));
    _columnsUser.put("refUserId", new TableInfo.Column("refUserId", "TEXT", true, 0, null, 1));
    _columnsUser.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysUser = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
    final TableInfo _existingUser = TableInfo.read(db, "user");
    if (! _infoUser.equals(_existingUser)) {
      return new RoomOpenHelper.ValidationResult(false, "user(com.netease.meowcam.model.User).\n"
              + " Expected:\n" + _infoUser + "\n"
              + " Found:\n" + _existingUser);
    }
    // Fifteen entries for following_pet, the last table checked.
    final HashMap<String, TableInfo.Column> _columnsFollowingPet = new HashMap<String, TableInfo.Column>(15);
    _columnsFollowingPet.put("generatedId", new TableInfo.Column("generatedId", "INTEGER", false, 1, null, 1));
    _columnsFollowingPet.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, 1));
    _columnsFollowingPet.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("cateId", new TableInfo.Column("cateId", "INTEGER", false, 0, null, 1));
    _columnsFollowingPet.put("cate", new TableInfo.Column("cate", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("firstday", new TableInfo.Column("firstday", "INTEGER", false, 0, null, 1));
    _columnsFollowingPet.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
    _columnsFollowingPet.put("hasUpdatedMoments", new TableInfo.Column("hasUpdatedMoments", "INTEGER", true, 0, null, 1));
    // id is not-null but has key position 0, because the table's key is generatedId.
    _columnsFollowingPet.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
    _columnsFollowingPet.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("raiserName", new TableInfo.Column("raiserName", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("updateMomentNum", new TableInfo.Column("updateMomentNum", "INTEGER", true, 0, null, 1));
    _columnsFollowingPet.put("refUserId", new TableInfo.Column("refUserId", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysFollowingPet = new HashSet(0);
    final HashSet<TableInfo.Index> _indicesFollowingPet = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoFollowingPet = new TableInfo("following_pet", _columnsFollowingPet, _foreignKeysFollowingPet, _indicesFollowingPet);
    final TableInfo _existingFollowingPet = TableInfo.read(db, "following_pet");
    if (! _infoFollowingPet.equals(_existingFollowingPet)) {
      return new RoomOpenHelper.ValidationResult(false, "following_pet(com.netease.meowcam.model.FollowPetInfo).\n"
              + " Expected:\n" + _infoFollowingPet + "\n"
              + " Found:\n" + _existingFollowingPet);
    }
    // Reached only when every one of the twenty tables matched; success carries no message, hence
    // the null.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
