package app.db.dao;

import com.netease.meowcam.db.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * <pre>
 *     desc   : 创建数据库表，并校验已有表结构
 * </pre>
 */
public class DatabaseOpenCallback extends z3.u.l.a {

  /**
   * The database this callback was built for. It is set once in the constructor and never
   * reassigned in this class.
   */
  public final AppDatabase_Impl database;
  
  /**
   * The version is handed to the superclass unchanged. This class never reads it itself.
   */
  public DatabaseOpenCallback(AppDatabase_Impl database, int version) {
    super(version);
    this.database = database;
  }

  /**
   * 创建所有表并写入 schema 标识
   */
  @Override
  public void a(z3.w.a.b db) {
    ((z3.w.a.f.a)db).a
            .execSQL("CREATE TABLE IF NOT EXISTS `bokeh_task` (`taskId` INTEGER PRIMARY KEY AUTOINCREMENT, `filePath` TEXT NOT NULL, `lastModifyTime` INTEGER NOT NULL, `hasWatermark` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `frameResPath` TEXT, `bokehBlur` INTEGER NOT NULL, `eyeLight` INTEGER NOT NULL, `eyeBig` INTEGER NOT NULL)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `collect_filter` (`generateId` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `resourceUrl` TEXT NOT NULL, `thumbUrl` TEXT, `intro` TEXT, `md5` TEXT NOT NULL, `filterId` INTEGER NOT NULL, `usage` INTEGER NOT NULL)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `detected_cat_photo` (`photoId` INTEGER NOT NULL, `path` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`photoId`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `detected_photo` (`photoId` INTEGER NOT NULL, `path` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `detected` INTEGER NOT NULL, PRIMARY KEY(`photoId`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `pet` (`name` TEXT, `avatar` TEXT, `birthday` INTEGER NOT NULL, `age` TEXT, `id` TEXT NOT NULL, `userId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `cateId` INTEGER, `cate` TEXT, `firstday` INTEGER, `province` TEXT, `city` TEXT, `gender` INTEGER NOT NULL, `followNum` INTEGER NOT NULL, `followStatus` INTEGER NOT NULL, `raiseTime` TEXT, `raiseName` TEXT, `updateMomentNum` INTEGER NOT NULL, `photoNum` INTEGER NOT NULL, `videoNum` INTEGER NOT NULL, `userPrivacy` INTEGER NOT NULL, `followTime` INTEGER NOT NULL, `from` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `moment` (`createTime` INTEGER NOT NULL, `day` INTEGER NOT NULL, `age` TEXT, `id` TEXT NOT NULL, `desc` TEXT, `uploadAt` TEXT NOT NULL, `petId` TEXT NOT NULL, `photos` TEXT NOT NULL, `photoTotalNum` INTEGER NOT NULL, `userId` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `cloud_photo` (`userId` TEXT NOT NULL, `photoPath` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `emoji` (`generateId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER NOT NULL, `md5` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `idx` INTEGER NOT NULL, `thumb` TEXT NOT NULL, `resource` TEXT NOT NULL, `cacheState` INTEGER NOT NULL)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `capture_time` (`timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `card` (`id` INTEGER NOT NULL, `idx` INTEGER NOT NULL, `style` INTEGER NOT NULL, `pageTitle` TEXT, `title` TEXT, `description` TEXT, `image` TEXT NOT NULL, `video` TEXT, `link` TEXT NOT NULL, `topicList` TEXT, `childCardList` TEXT, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `description` TEXT, `discussCount` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `tagStyles` TEXT, `thumb` TEXT, `title` TEXT NOT NULL, `newPosts` TEXT, `hotPosts` TEXT, `pinnedPosts` TEXT, `shareInfo` TEXT, `recTopics` TEXT, `cate` INTEGER NOT NULL, `ownerId` TEXT, `updateTime` INTEGER, `updateTimeStr` TEXT, `latestPostDesc` TEXT, `latestPostThumb` TEXT, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `post` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `commentCount` INTEGER NOT NULL, `comments` TEXT, `createTime` INTEGER NOT NULL, `images` TEXT, `likeCount` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, `text` TEXT, `topic` TEXT, `user` TEXT NOT NULL, `isLike` INTEGER NOT NULL, `hot_comments` TEXT, `video` TEXT, `timeStr` TEXT NOT NULL, `shareInfo` TEXT, `cate` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `topicId` TEXT, `temp` INTEGER NOT NULL, `userId` TEXT NOT NULL)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `comment` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `timeStr` TEXT NOT NULL, `user` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `text` TEXT, `isHot` INTEGER, `subCommentCount` INTEGER NOT NULL, `subComments` TEXT, `postId` TEXT, `replyUser` TEXT, `refCommentId` TEXT, `cate` INTEGER NOT NULL, `isReply` INTEGER NOT NULL, `isFromHotComment` INTEGER NOT NULL, `isLikeAnim` INTEGER NOT NULL)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`id` TEXT NOT NULL, `actionType` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT NOT NULL, `target` TEXT NOT NULL, `userId` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `moment_comment` (`id` TEXT NOT NULL, `momentId` TEXT NOT NULL, `text` TEXT, `createTime` INTEGER NOT NULL, `timeStr` TEXT NOT NULL, `user` TEXT NOT NULL, `likeCount` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `subCommentCount` INTEGER NOT NULL, `subComments` TEXT, `replyUser` TEXT, `refCommentId` TEXT, `isHot` INTEGER, `isReply` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `pet_follower` (`avatar` TEXT NOT NULL, `id` TEXT NOT NULL, `nickname` TEXT NOT NULL, `petsNum` INTEGER NOT NULL, `petId` TEXT NOT NULL, `belongPetId` TEXT, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `follow_apply` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, `appliedPet` TEXT, `type` INTEGER NOT NULL, `applyUser` TEXT, `extraInfo` TEXT, PRIMARY KEY(`id`))");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `user` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT, `userType` INTEGER NOT NULL, `firstPetId` TEXT NOT NULL, `hasPets` INTEGER NOT NULL, `pets` TEXT, `petsNum` INTEGER NOT NULL, `followingNum` INTEGER NOT NULL, `followerNum` INTEGER NOT NULL, `isFollowed` INTEGER NOT NULL, `refUserId` TEXT NOT NULL, `page` INTEGER NOT NULL)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS `following_pet` (`generatedId` INTEGER PRIMARY KEY AUTOINCREMENT, `avatar` TEXT, `birthday` INTEGER NOT NULL, `age` TEXT, `cateId` INTEGER, `cate` TEXT, `firstday` INTEGER, `gender` INTEGER NOT NULL, `hasUpdatedMoments` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `userId` TEXT, `raiserName` TEXT, `updateMomentNum` INTEGER NOT NULL, `refUserId` TEXT)");
    ((z3.w.a.f.a)db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    ((z3.w.a.f.a)db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0e73780fe506482ecb3866e90787281')");
  }

  /**
   * 逐表比对期望结构与数据库中的实际结构，不一致时返回失败信息
   */
  @Override
  public z3.u.l.b b(z3.w.a.b db) {
    // Checks every table in the same order a() creates them. The first mismatch returns a failed
    // result, so tables after it are not checked at all. Because a() uses CREATE TABLE IF NOT
    // EXISTS, it leaves an existing table with an older layout untouched, and only this check
    // notices the difference. Each column map must agree with its CREATE statement in a(). The
    // boolean argument is true exactly where the statement says NOT NULL. The int argument is 1
    // only on the primary-key column and 0 everywhere else. For example, `filePath` TEXT NOT NULL
    // becomes ("filePath", "TEXT", true, 0, null, 1). If a column is changed in only one of the
    // two places, every database built by a() fails this check. The initial capacity (9 here)
    // equals the column count, but it is only a sizing hint. Adding a column needs a new put and a
    // matching CREATE change, not a new capacity.
    final HashMap<String, z3.u.u.c.a> _columnsBokehTask = new HashMap<String, z3.u.u.c.a>(9);
    // An INTEGER PRIMARY KEY AUTOINCREMENT column is listed with false because its CREATE
    // statement has no NOT NULL. In SQLite, inserting NULL into such a column assigns the next row
    // id, so NULL is valid input here.
    _columnsBokehTask.put("taskId", new z3.u.u.c.a("taskId", "INTEGER", false, 1, null, 1));
    _columnsBokehTask.put("filePath", new z3.u.u.c.a("filePath", "TEXT", true, 0, null, 1));
    _columnsBokehTask.put("lastModifyTime", new z3.u.u.c.a("lastModifyTime", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("hasWatermark", new z3.u.u.c.a("hasWatermark", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("addTime", new z3.u.u.c.a("addTime", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("frameResPath", new z3.u.u.c.a("frameResPath", "TEXT", false, 0, null, 1));
    _columnsBokehTask.put("bokehBlur", new z3.u.u.c.a("bokehBlur", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("eyeLight", new z3.u.u.c.a("eyeLight", "INTEGER", true, 0, null, 1));
    _columnsBokehTask.put("eyeBig", new z3.u.u.c.a("eyeBig", "INTEGER", true, 0, null, 1));
    // The expected table declares no foreign keys and no indices. An index or foreign key added to
    // a CREATE statement in a() needs a matching entry in these sets.
    final HashSet _foreignKeysBokehTask = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesBokehTask = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoBokehTask = new z3.u.u.c("bokeh_task", _columnsBokehTask, _foreignKeysBokehTask, _indicesBokehTask);
    // Reads the layout the table currently has in db, looked up by its name. The name must match
    // the one used in a() exactly.
    final z3.u.u.c _existingBokehTask = z3.u.u.c.a(db, "bokeh_task");
    // On mismatch the message holds the table name, the model class in parentheses, and both
    // layouts as text. This gives enough detail to see which column differs.
    if (! _infoBokehTask.equals(_existingBokehTask)) {
      return new z3.u.l.b(false, "bokeh_task(com.netease.meowcam.db.BokehTask).\n"
              + " Expected:\n" + _infoBokehTask + "\n"
              + " Found:\n" + _existingBokehTask);
    }
    // This table spells its key "generateId", as emoji does, while post, comment, user and
    // following_pet use "generatedId". Each map key must match its own table's spelling exactly,
    // or the column is seen as missing.
    final HashMap<String, z3.u.u.c.a> _columnsCollectFilter = new HashMap<String, z3.u.u.c.a>(8);
    _columnsCollectFilter.put("generateId", new z3.u.u.c.a("generateId", "INTEGER", false, 1, null, 1));
    _columnsCollectFilter.put("name", new z3.u.u.c.a("name", "TEXT", true, 0, null, 1));
    _columnsCollectFilter.put("resourceUrl", new z3.u.u.c.a("resourceUrl", "TEXT", true, 0, null, 1));
    _columnsCollectFilter.put("thumbUrl", new z3.u.u.c.a("thumbUrl", "TEXT", false, 0, null, 1));
    _columnsCollectFilter.put("intro", new z3.u.u.c.a("intro", "TEXT", false, 0, null, 1));
    _columnsCollectFilter.put("md5", new z3.u.u.c.a("md5", "TEXT", true, 0, null, 1));
    _columnsCollectFilter.put("filterId", new z3.u.u.c.a("filterId", "INTEGER", true, 0, null, 1));
    _columnsCollectFilter.put("usage", new z3.u.u.c.a("usage", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysCollectFilter = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesCollectFilter = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoCollectFilter = new z3.u.u.c("collect_filter", _columnsCollectFilter, _foreignKeysCollectFilter, _indicesCollectFilter);
    final z3.u.u.c _existingCollectFilter = z3.u.u.c.a(db, "collect_filter");
    if (! _infoCollectFilter.equals(_existingCollectFilter)) {
      return new z3.u.l.b(false, "collect_filter(com.netease.meowcam.model.Filter).\n"
              + " Expected:\n" + _infoCollectFilter + "\n"
              + " Found:\n" + _existingCollectFilter);
    }
    final HashMap<String, z3.u.u.c.a> _columnsDetectedCatPhoto = new HashMap<String, z3.u.u.c.a>(3);
    // photoId is NOT NULL and is the key through a table-level PRIMARY KEY, so it gets true and 1.
    // It has no AUTOINCREMENT, so the caller supplies the value. A second row with the same
    // photoId conflicts with the first.
    _columnsDetectedCatPhoto.put("photoId", new z3.u.u.c.a("photoId", "INTEGER", true, 1, null, 1));
    _columnsDetectedCatPhoto.put("path", new z3.u.u.c.a("path", "TEXT", true, 0, null, 1));
    _columnsDetectedCatPhoto.put("timestamp", new z3.u.u.c.a("timestamp", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysDetectedCatPhoto = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesDetectedCatPhoto = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoDetectedCatPhoto = new z3.u.u.c("detected_cat_photo", _columnsDetectedCatPhoto, _foreignKeysDetectedCatPhoto, _indicesDetectedCatPhoto);
    final z3.u.u.c _existingDetectedCatPhoto = z3.u.u.c.a(db, "detected_cat_photo");
    if (! _infoDetectedCatPhoto.equals(_existingDetectedCatPhoto)) {
      return new z3.u.l.b(false, "detected_cat_photo(com.netease.meowcam.model.DetectedCatPhoto).\n"
              + " Expected:\n" + _infoDetectedCatPhoto + "\n"
              + " Found:\n" + _existingDetectedCatPhoto);
    }
    final HashMap<String, z3.u.u.c.a> _columnsDetectedPhoto = new HashMap<String, z3.u.u.c.a>(4);
    _columnsDetectedPhoto.put("photoId", new z3.u.u.c.a("photoId", "INTEGER", true, 1, null, 1));
    _columnsDetectedPhoto.put("path", new z3.u.u.c.a("path", "TEXT", true, 0, null, 1));
    _columnsDetectedPhoto.put("timestamp", new z3.u.u.c.a("timestamp", "INTEGER", true, 0, null, 1));
    _columnsDetectedPhoto.put("detected", new z3.u.u.c.a("detected", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysDetectedPhoto = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesDetectedPhoto = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoDetectedPhoto = new z3.u.u.c("detected_photo", _columnsDetectedPhoto, _foreignKeysDetectedPhoto, _indicesDetectedPhoto);
    final z3.u.u.c _existingDetectedPhoto = z3.u.u.c.a(db, "detected_photo");
    if (! _infoDetectedPhoto.equals(_existingDetectedPhoto)) {
      return new z3.u.l.b(false, "detected_photo(com.netease.meowcam.model.DetectedPhoto).\n"
              + " Expected:\n" + _infoDetectedPhoto + "\n"
              + " Found:\n" + _existingDetectedPhoto);
    }
    final HashMap<String, z3.u.u.c.a> _columnsConfig = new HashMap<String, z3.u.u.c.a>(2);
    // config is keyed by its text id, so it holds at most one row per id. Both columns are NOT
    // NULL, so a missing value cannot be stored as null.
    _columnsConfig.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    _columnsConfig.put("value", new z3.u.u.c.a("value", "TEXT", true, 0, null, 1));
    final HashSet _foreignKeysConfig = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesConfig = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoConfig = new z3.u.u.c("config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
    final z3.u.u.c _existingConfig = z3.u.u.c.a(db, "config");
    if (! _infoConfig.equals(_existingConfig)) {
      return new z3.u.l.b(false, "config(com.netease.meowcam.model.Config).\n"
              + " Expected:\n" + _infoConfig + "\n"
              + " Found:\n" + _existingConfig);
    }
    // The capacity hint of 24 matches the 24 columns. With HashMap's default load factor of 0.75,
    // the map grows after 18 entries, which has no effect on the comparison.
    final HashMap<String, z3.u.u.c.a> _columnsPet = new HashMap<String, z3.u.u.c.a>(24);
    _columnsPet.put("name", new z3.u.u.c.a("name", "TEXT", false, 0, null, 1));
    _columnsPet.put("avatar", new z3.u.u.c.a("avatar", "TEXT", false, 0, null, 1));
    _columnsPet.put("birthday", new z3.u.u.c.a("birthday", "INTEGER", true, 0, null, 1));
    _columnsPet.put("age", new z3.u.u.c.a("age", "TEXT", false, 0, null, 1));
    _columnsPet.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    _columnsPet.put("userId", new z3.u.u.c.a("userId", "TEXT", true, 0, null, 1));
    _columnsPet.put("createTime", new z3.u.u.c.a("createTime", "INTEGER", true, 0, null, 1));
    _columnsPet.put("type", new z3.u.u.c.a("type", "INTEGER", true, 0, null, 1));
    _columnsPet.put("cateId", new z3.u.u.c.a("cateId", "INTEGER", false, 0, null, 1));
    _columnsPet.put("cate", new z3.u.u.c.a("cate", "TEXT", false, 0, null, 1));
    _columnsPet.put("firstday", new z3.u.u.c.a("firstday", "INTEGER", false, 0, null, 1));
    _columnsPet.put("province", new z3.u.u.c.a("province", "TEXT", false, 0, null, 1));
    _columnsPet.put("city", new z3.u.u.c.a("city", "TEXT", false, 0, null, 1));
    _columnsPet.put("gender", new z3.u.u.c.a("gender", "INTEGER", true, 0, null, 1));
    _columnsPet.put("followNum", new z3.u.u.c.a("followNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("followStatus", new z3.u.u.c.a("followStatus", "INTEGER", true, 0, null, 1));
    _columnsPet.put("raiseTime", new z3.u.u.c.a("raiseTime", "TEXT", false, 0, null, 1));
    _columnsPet.put("raiseName", new z3.u.u.c.a("raiseName", "TEXT", false, 0, null, 1));
    _columnsPet.put("updateMomentNum", new z3.u.u.c.a("updateMomentNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("photoNum", new z3.u.u.c.a("photoNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("videoNum", new z3.u.u.c.a("videoNum", "INTEGER", true, 0, null, 1));
    _columnsPet.put("userPrivacy", new z3.u.u.c.a("userPrivacy", "INTEGER", true, 0, null, 1));
    _columnsPet.put("followTime", new z3.u.u.c.a("followTime", "INTEGER", true, 0, null, 1));
    // "from" is an SQL keyword. The CREATE statement works only because the name is backquoted
    // there, while the map key stays the bare name.
    _columnsPet.put("from", new z3.u.u.c.a("from", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysPet = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesPet = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoPet = new z3.u.u.c("pet", _columnsPet, _foreignKeysPet, _indicesPet);
    final z3.u.u.c _existingPet = z3.u.u.c.a(db, "pet");
    if (! _infoPet.equals(_existingPet)) {
      return new z3.u.l.b(false, "pet(com.netease.meowcam.model.PetInfo).\n"
              + " Expected:\n" + _infoPet + "\n"
              + " Found:\n" + _existingPet);
    }
    final HashMap<String, z3.u.u.c.a> _columnsMoment = new HashMap<String, z3.u.u.c.a>(13);
    _columnsMoment.put("createTime", new z3.u.u.c.a("createTime", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("day", new z3.u.u.c.a("day", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("age", new z3.u.u.c.a("age", "TEXT", false, 0, null, 1));
    _columnsMoment.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    // "desc" is also an SQL keyword. Like "from" in pet, it needs its backquotes in the CREATE
    // statement.
    _columnsMoment.put("desc", new z3.u.u.c.a("desc", "TEXT", false, 0, null, 1));
    _columnsMoment.put("uploadAt", new z3.u.u.c.a("uploadAt", "TEXT", true, 0, null, 1));
    _columnsMoment.put("petId", new z3.u.u.c.a("petId", "TEXT", true, 0, null, 1));
    _columnsMoment.put("photos", new z3.u.u.c.a("photos", "TEXT", true, 0, null, 1));
    _columnsMoment.put("photoTotalNum", new z3.u.u.c.a("photoTotalNum", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("userId", new z3.u.u.c.a("userId", "TEXT", true, 0, null, 1));
    _columnsMoment.put("likeCount", new z3.u.u.c.a("likeCount", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("commentCount", new z3.u.u.c.a("commentCount", "INTEGER", true, 0, null, 1));
    _columnsMoment.put("isLiked", new z3.u.u.c.a("isLiked", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysMoment = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesMoment = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoMoment = new z3.u.u.c("moment", _columnsMoment, _foreignKeysMoment, _indicesMoment);
    final z3.u.u.c _existingMoment = z3.u.u.c.a(db, "moment");
    if (! _infoMoment.equals(_existingMoment)) {
      return new z3.u.l.b(false, "moment(com.netease.meowcam.model.TimelineMoment).\n"
              + " Expected:\n" + _infoMoment + "\n"
              + " Found:\n" + _existingMoment);
    }
    final HashMap<String, z3.u.u.c.a> _columnsCloudPhoto = new HashMap<String, z3.u.u.c.a>(3);
    _columnsCloudPhoto.put("userId", new z3.u.u.c.a("userId", "TEXT", true, 0, null, 1));
    _columnsCloudPhoto.put("photoPath", new z3.u.u.c.a("photoPath", "TEXT", true, 0, null, 1));
    // Here the key column comes last, but put order does not matter because the map is keyed by
    // column name. Only the names and their attributes take part in the comparison.
    _columnsCloudPhoto.put("id", new z3.u.u.c.a("id", "INTEGER", false, 1, null, 1));
    final HashSet _foreignKeysCloudPhoto = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesCloudPhoto = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoCloudPhoto = new z3.u.u.c("cloud_photo", _columnsCloudPhoto, _foreignKeysCloudPhoto, _indicesCloudPhoto);
    final z3.u.u.c _existingCloudPhoto = z3.u.u.c.a(db, "cloud_photo");
    if (! _infoCloudPhoto.equals(_existingCloudPhoto)) {
      return new z3.u.l.b(false, "cloud_photo(com.netease.meowcam.model.CloudPhoto).\n"
              + " Expected:\n" + _infoCloudPhoto + "\n"
              + " Found:\n" + _existingCloudPhoto);
    }
    final HashMap<String, z3.u.u.c.a> _columnsEmoji = new HashMap<String, z3.u.u.c.a>(10);
    _columnsEmoji.put("generateId", new z3.u.u.c.a("generateId", "INTEGER", false, 1, null, 1));
    _columnsEmoji.put("id", new z3.u.u.c.a("id", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("md5", new z3.u.u.c.a("md5", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("name", new z3.u.u.c.a("name", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("type", new z3.u.u.c.a("type", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("tag", new z3.u.u.c.a("tag", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("idx", new z3.u.u.c.a("idx", "INTEGER", true, 0, null, 1));
    _columnsEmoji.put("thumb", new z3.u.u.c.a("thumb", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("resource", new z3.u.u.c.a("resource", "TEXT", true, 0, null, 1));
    _columnsEmoji.put("cacheState", new z3.u.u.c.a("cacheState", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysEmoji = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesEmoji = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoEmoji = new z3.u.u.c("emoji", _columnsEmoji, _foreignKeysEmoji, _indicesEmoji);
    final z3.u.u.c _existingEmoji = z3.u.u.c.a(db, "emoji");
    if (! _infoEmoji.equals(_existingEmoji)) {
      return new z3.u.l.b(false, "emoji(com.netease.meowcam.model.Emoji).\n"
              + " Expected:\n" + _infoEmoji + "\n"
              + " Found:\n" + _existingEmoji);
    }
    final HashMap<String, z3.u.u.c.a> _columnsCaptureTime = new HashMap<String, z3.u.u.c.a>(2);
    _columnsCaptureTime.put("timestamp", new z3.u.u.c.a("timestamp", "INTEGER", true, 0, null, 1));
    // capture_time has only a timestamp and a generated key. The key is listed with false and 1
    // for the same reason as taskId in bokeh_task.
    _columnsCaptureTime.put("id", new z3.u.u.c.a("id", "INTEGER", false, 1, null, 1));
    final HashSet _foreignKeysCaptureTime = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesCaptureTime = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoCaptureTime = new z3.u.u.c("capture_time", _columnsCaptureTime, _foreignKeysCaptureTime, _indicesCaptureTime);
    final z3.u.u.c _existingCaptureTime = z3.u.u.c.a(db, "capture_time");
    if (! _infoCaptureTime.equals(_existingCaptureTime)) {
      return new z3.u.l.b(false, "capture_time(com.netease.meowcam.model.CaptureTime).\n"
              + " Expected:\n" + _infoCaptureTime + "\n"
              + " Found:\n" + _existingCaptureTime);
    }
    final HashMap<String, z3.u.u.c.a> _columnsCard = new HashMap<String, z3.u.u.c.a>(11);
    // card's id is an INTEGER NOT NULL key without AUTOINCREMENT, so ids come from the caller.
    // Inserting an existing id conflicts with the stored row.
    _columnsCard.put("id", new z3.u.u.c.a("id", "INTEGER", true, 1, null, 1));
    _columnsCard.put("idx", new z3.u.u.c.a("idx", "INTEGER", true, 0, null, 1));
    _columnsCard.put("style", new z3.u.u.c.a("style", "INTEGER", true, 0, null, 1));
    _columnsCard.put("pageTitle", new z3.u.u.c.a("pageTitle", "TEXT", false, 0, null, 1));
    _columnsCard.put("title", new z3.u.u.c.a("title", "TEXT", false, 0, null, 1));
    _columnsCard.put("description", new z3.u.u.c.a("description", "TEXT", false, 0, null, 1));
    _columnsCard.put("image", new z3.u.u.c.a("image", "TEXT", true, 0, null, 1));
    _columnsCard.put("video", new z3.u.u.c.a("video", "TEXT", false, 0, null, 1));
    _columnsCard.put("link", new z3.u.u.c.a("link", "TEXT", true, 0, null, 1));
    _columnsCard.put("topicList", new z3.u.u.c.a("topicList", "TEXT", false, 0, null, 1));
    _columnsCard.put("childCardList", new z3.u.u.c.a("childCardList", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysCard = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesCard = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoCard = new z3.u.u.c("card", _columnsCard, _foreignKeysCard, _indicesCard);
    final z3.u.u.c _existingCard = z3.u.u.c.a(db, "card");
    if (! _infoCard.equals(_existingCard)) {
      return new z3.u.l.b(false, "card(com.netease.meowcam.model.Card).\n"
              + " Expected:\n" + _infoCard + "\n"
              + " Found:\n" + _existingCard);
    }
    final HashMap<String, z3.u.u.c.a> _columnsTopic = new HashMap<String, z3.u.u.c.a>(19);
    _columnsTopic.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    _columnsTopic.put("type", new z3.u.u.c.a("type", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("description", new z3.u.u.c.a("description", "TEXT", false, 0, null, 1));
    _columnsTopic.put("discussCount", new z3.u.u.c.a("discussCount", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("viewCount", new z3.u.u.c.a("viewCount", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("tagStyles", new z3.u.u.c.a("tagStyles", "TEXT", false, 0, null, 1));
    _columnsTopic.put("thumb", new z3.u.u.c.a("thumb", "TEXT", false, 0, null, 1));
    _columnsTopic.put("title", new z3.u.u.c.a("title", "TEXT", true, 0, null, 1));
    _columnsTopic.put("newPosts", new z3.u.u.c.a("newPosts", "TEXT", false, 0, null, 1));
    _columnsTopic.put("hotPosts", new z3.u.u.c.a("hotPosts", "TEXT", false, 0, null, 1));
    _columnsTopic.put("pinnedPosts", new z3.u.u.c.a("pinnedPosts", "TEXT", false, 0, null, 1));
    _columnsTopic.put("shareInfo", new z3.u.u.c.a("shareInfo", "TEXT", false, 0, null, 1));
    _columnsTopic.put("recTopics", new z3.u.u.c.a("recTopics", "TEXT", false, 0, null, 1));
    _columnsTopic.put("cate", new z3.u.u.c.a("cate", "INTEGER", true, 0, null, 1));
    _columnsTopic.put("ownerId", new z3.u.u.c.a("ownerId", "TEXT", false, 0, null, 1));
    // updateTime is one of the few nullable INTEGER columns. A missing time is stored as NULL
    // rather than 0, and readers must handle that.
    _columnsTopic.put("updateTime", new z3.u.u.c.a("updateTime", "INTEGER", false, 0, null, 1));
    _columnsTopic.put("updateTimeStr", new z3.u.u.c.a("updateTimeStr", "TEXT", false, 0, null, 1));
    _columnsTopic.put("latestPostDesc", new z3.u.u.c.a("latestPostDesc", "TEXT", false, 0, null, 1));
    _columnsTopic.put("latestPostThumb", new z3.u.u.c.a("latestPostThumb", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysTopic = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesTopic = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoTopic = new z3.u.u.c("topic", _columnsTopic, _foreignKeysTopic, _indicesTopic);
    final z3.u.u.c _existingTopic = z3.u.u.c.a(db, "topic");
    if (! _infoTopic.equals(_existingTopic)) {
      return new z3.u.l.b(false, "topic(com.netease.meowcam.model.Topic).\n"
              + " Expected:\n" + _infoTopic + "\n"
              + " Found:\n" + _existingTopic);
    }
    final HashMap<String, z3.u.u.c.a> _columnsPost = new HashMap<String, z3.u.u.c.a>(21);
    // In post the generated column is the key. The text id is NOT NULL but not unique, so the same
    // id can appear in several rows.
    _columnsPost.put("generatedId", new z3.u.u.c.a("generatedId", "INTEGER", false, 1, null, 1));
    _columnsPost.put("id", new z3.u.u.c.a("id", "TEXT", true, 0, null, 1));
    _columnsPost.put("commentCount", new z3.u.u.c.a("commentCount", "INTEGER", true, 0, null, 1));
    _columnsPost.put("comments", new z3.u.u.c.a("comments", "TEXT", false, 0, null, 1));
    _columnsPost.put("createTime", new z3.u.u.c.a("createTime", "INTEGER", true, 0, null, 1));
    _columnsPost.put("images", new z3.u.u.c.a("images", "TEXT", false, 0, null, 1));
    _columnsPost.put("likeCount", new z3.u.u.c.a("likeCount", "INTEGER", true, 0, null, 1));
    _columnsPost.put("shareCount", new z3.u.u.c.a("shareCount", "INTEGER", true, 0, null, 1));
    _columnsPost.put("text", new z3.u.u.c.a("text", "TEXT", false, 0, null, 1));
    _columnsPost.put("topic", new z3.u.u.c.a("topic", "TEXT", false, 0, null, 1));
    _columnsPost.put("user", new z3.u.u.c.a("user", "TEXT", true, 0, null, 1));
    _columnsPost.put("isLike", new z3.u.u.c.a("isLike", "INTEGER", true, 0, null, 1));
    _columnsPost.put("hot_comments", new z3.u.u.c.a("hot_comments", "TEXT", false, 0, null, 1));
    _columnsPost.put("video", new z3.u.u.c.a("video", "TEXT", false, 0, null, 1));
    _columnsPost.put("timeStr", new z3.u.u.c.a("timeStr", "TEXT", true, 0, null, 1));
    _columnsPost.put("shareInfo", new z3.u.u.c.a("shareInfo", "TEXT", false, 0, null, 1));
    _columnsPost.put("cate", new z3.u.u.c.a("cate", "INTEGER", true, 0, null, 1));
    _columnsPost.put("tag", new z3.u.u.c.a("tag", "INTEGER", true, 0, null, 1));
    _columnsPost.put("topicId", new z3.u.u.c.a("topicId", "TEXT", false, 0, null, 1));
    _columnsPost.put("temp", new z3.u.u.c.a("temp", "INTEGER", true, 0, null, 1));
    _columnsPost.put("userId", new z3.u.u.c.a("userId", "TEXT", true, 0, null, 1));
    final HashSet _foreignKeysPost = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesPost = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoPost = new z3.u.u.c("post", _columnsPost, _foreignKeysPost, _indicesPost);
    final z3.u.u.c _existingPost = z3.u.u.c.a(db, "post");
    if (! _infoPost.equals(_existingPost)) {
      return new z3.u.l.b(false, "post(com.netease.meowcam.model.Post).\n"
              + " Expected:\n" + _infoPost + "\n"
              + " Found:\n" + _existingPost);
    }
    final HashMap<String, z3.u.u.c.a> _columnsComment = new HashMap<String, z3.u.u.c.a>(18);
    // comment follows the same pattern as post. generatedId is the key and the text id may repeat
    // across rows.
    _columnsComment.put("generatedId", new z3.u.u.c.a("generatedId", "INTEGER", false, 1, null, 1));
    _columnsComment.put("id", new z3.u.u.c.a("id", "TEXT", true, 0, null, 1));
    _columnsComment.put("likeCount", new z3.u.u.c.a("likeCount", "INTEGER", true, 0, null, 1));
    _columnsComment.put("timeStr", new z3.u.u.c.a("timeStr", "TEXT", true, 0, null, 1));
    _columnsComment.put("user", new z3.u.u.c.a("user", "TEXT", true, 0, null, 1));
    _columnsComment.put("createTime", new z3.u.u.c.a("createTime", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isLike", new z3.u.u.c.a("isLike", "INTEGER", true, 0, null, 1));
    _columnsComment.put("text", new z3.u.u.c.a("text", "TEXT", false, 0, null, 1));
    // isHot is a nullable INTEGER, unlike isLike and isReply. NULL and 0 therefore stay distinct
    // values in this column.
    _columnsComment.put("isHot", new z3.u.u.c.a("isHot", "INTEGER", false, 0, null, 1));
    _columnsComment.put("subCommentCount", new z3.u.u.c.a("subCommentCount", "INTEGER", true, 0, null, 1));
    _columnsComment.put("subComments", new z3.u.u.c.a("subComments", "TEXT", false, 0, null, 1));
    _columnsComment.put("postId", new z3.u.u.c.a("postId", "TEXT", false, 0, null, 1));
    _columnsComment.put("replyUser", new z3.u.u.c.a("replyUser", "TEXT", false, 0, null, 1));
    _columnsComment.put("refCommentId", new z3.u.u.c.a("refCommentId", "TEXT", false, 0, null, 1));
    _columnsComment.put("cate", new z3.u.u.c.a("cate", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isReply", new z3.u.u.c.a("isReply", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isFromHotComment", new z3.u.u.c.a("isFromHotComment", "INTEGER", true, 0, null, 1));
    _columnsComment.put("isLikeAnim", new z3.u.u.c.a("isLikeAnim", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysComment = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesComment = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoComment = new z3.u.u.c("comment", _columnsComment, _foreignKeysComment, _indicesComment);
    final z3.u.u.c _existingComment = z3.u.u.c.a(db, "comment");
    if (! _infoComment.equals(_existingComment)) {
      return new z3.u.l.b(false, "comment(com.netease.meowcam.model.Comment).\n"
              + " Expected:\n" + _infoComment + "\n"
              + " Found:\n" + _existingComment);
    }
    // notice is keyed by its text id. All seven columns are NOT NULL, so every field must be set
    // before a row is stored.
    final HashMap<String, z3.u.u.c.a> _columnsNotice = new HashMap<String, z3.u.u.c.a>(7);
    _columnsNotice.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    _columnsNotice.put("actionType", new z3.u.u.c.a("actionType", "INTEGER", true, 0, null, 1));
    _columnsNotice.put("time", new z3.u.u.c.a("time", "INTEGER", true, 0, null, 1));
    _columnsNotice.put("content", new z3.u.u.c.a("content", "TEXT", true, 0, null, 1));
    _columnsNotice.put("target", new z3.u.u.c.a("target", "TEXT", true, 0, null, 1));
    _columnsNotice.put("userId", new z3.u.u.c.a("userId", "TEXT", true, 0, null, 1));
    _columnsNotice.put("type", new z3.u.u.c.a("type", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysNotice = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesNotice = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoNotice = new z3.u.u.c("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
    final z3.u.u.c _existingNotice = z3.u.u.c.a(db, "notice");
    if (! _infoNotice.equals(_existingNotice)) {
      return new z3.u.l.b(false, "notice(com.netease.meowcam.model.Notice).\n"
              + " Expected:\n" + _infoNotice + "\n"
              + " Found:\n" + _existingNotice);
    }
    final HashMap<String, z3.u.u.c.a> _columnsMomentComment = new HashMap<String, z3.u.u.c.a>(14);
    // moment_comment, unlike comment, uses its text id as the key. A repeated id here conflicts
    // instead of adding a row.
    _columnsMomentComment.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    _columnsMomentComment.put("momentId", new z3.u.u.c.a("momentId", "TEXT", true, 0, null, 1));
    _columnsMomentComment.put("text", new z3.u.u.c.a("text", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("createTime", new z3.u.u.c.a("createTime", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("timeStr", new z3.u.u.c.a("timeStr", "TEXT", true, 0, null, 1));
    _columnsMomentComment.put("user", new z3.u.u.c.a("user", "TEXT", true, 0, null, 1));
    _columnsMomentComment.put("likeCount", new z3.u.u.c.a("likeCount", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("isLike", new z3.u.u.c.a("isLike", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("subCommentCount", new z3.u.u.c.a("subCommentCount", "INTEGER", true, 0, null, 1));
    _columnsMomentComment.put("subComments", new z3.u.u.c.a("subComments", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("replyUser", new z3.u.u.c.a("replyUser", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("refCommentId", new z3.u.u.c.a("refCommentId", "TEXT", false, 0, null, 1));
    _columnsMomentComment.put("isHot", new z3.u.u.c.a("isHot", "INTEGER", false, 0, null, 1));
    _columnsMomentComment.put("isReply", new z3.u.u.c.a("isReply", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysMomentComment = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesMomentComment = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoMomentComment = new z3.u.u.c("moment_comment", _columnsMomentComment, _foreignKeysMomentComment, _indicesMomentComment);
    final z3.u.u.c _existingMomentComment = z3.u.u.c.a(db, "moment_comment");
    if (! _infoMomentComment.equals(_existingMomentComment)) {
      return new z3.u.l.b(false, "moment_comment(com.netease.meowcam.model.MomentComment).\n"
              + " Expected:\n" + _infoMomentComment + "\n"
              + " Found:\n" + _existingMomentComment);
    }
    // pet_follower is keyed by id. Only belongPetId may be null, and avatar and nickname must
    // always be present.
    final HashMap<String, z3.u.u.c.a> _columnsPetFollower = new HashMap<String, z3.u.u.c.a>(6);
    _columnsPetFollower.put("avatar", new z3.u.u.c.a("avatar", "TEXT", true, 0, null, 1));
    _columnsPetFollower.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    _columnsPetFollower.put("nickname", new z3.u.u.c.a("nickname", "TEXT", true, 0, null, 1));
    _columnsPetFollower.put("petsNum", new z3.u.u.c.a("petsNum", "INTEGER", true, 0, null, 1));
    _columnsPetFollower.put("petId", new z3.u.u.c.a("petId", "TEXT", true, 0, null, 1));
    _columnsPetFollower.put("belongPetId", new z3.u.u.c.a("belongPetId", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysPetFollower = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesPetFollower = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoPetFollower = new z3.u.u.c("pet_follower", _columnsPetFollower, _foreignKeysPetFollower, _indicesPetFollower);
    final z3.u.u.c _existingPetFollower = z3.u.u.c.a(db, "pet_follower");
    if (! _infoPetFollower.equals(_existingPetFollower)) {
      return new z3.u.l.b(false, "pet_follower(com.netease.meowcam.model.PetFollower).\n"
              + " Expected:\n" + _infoPetFollower + "\n"
              + " Found:\n" + _existingPetFollower);
    }
    // follow_apply stores appliedPet, applyUser and extraInfo as nullable text. Only id, time and
    // type are required.
    final HashMap<String, z3.u.u.c.a> _columnsFollowApply = new HashMap<String, z3.u.u.c.a>(6);
    _columnsFollowApply.put("id", new z3.u.u.c.a("id", "TEXT", true, 1, null, 1));
    _columnsFollowApply.put("time", new z3.u.u.c.a("time", "INTEGER", true, 0, null, 1));
    _columnsFollowApply.put("appliedPet", new z3.u.u.c.a("appliedPet", "TEXT", false, 0, null, 1));
    _columnsFollowApply.put("type", new z3.u.u.c.a("type", "INTEGER", true, 0, null, 1));
    _columnsFollowApply.put("applyUser", new z3.u.u.c.a("applyUser", "TEXT", false, 0, null, 1));
    _columnsFollowApply.put("extraInfo", new z3.u.u.c.a("extraInfo", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysFollowApply = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesFollowApply = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoFollowApply = new z3.u.u.c("follow_apply", _columnsFollowApply, _foreignKeysFollowApply, _indicesFollowApply);
    final z3.u.u.c _existingFollowApply = z3.u.u.c.a(db, "follow_apply");
    if (! _infoFollowApply.equals(_existingFollowApply)) {
      return new z3.u.l.b(false, "follow_apply(com.netease.meowcam.model.FollowApply).\n"
              + " Expected:\n" + _infoFollowApply + "\n"
              + " Found:\n" + _existingFollowApply);
    }
    final HashMap<String, z3.u.u.c.a> _columnsUser = new HashMap<String, z3.u.u.c.a>(14);
    _columnsUser.put("generatedId", new z3.u.u.c.a("generatedId", "INTEGER", false, 1, null, 1));
    // user's text id is NOT NULL but not the key, so one id can occupy several rows. The "page"
    // and "refUserId" columns sit beside it in every row and are both required.
    _columnsUser.put("id", new z3.u.u.c.a("id", "TEXT", true, 0, null, 1));
    _columnsUser.put("nickname", new z3.u.u.c.a("nickname", "TEXT", true, 0, null, 1));
    _columnsUser.put("avatar", new z3.u.u.c.a("avatar", "TEXT", false, 0, null, 1));
    _columnsUser.put("userType", new z3.u.u.c.a("userType", "INTEGER", true, 0, null, 1));
    _columnsUser.put("firstPetId", new z3.u.u.c.a("firstPetId", "TEXT", true, 0, null, 1));
    _columnsUser.put("hasPets", new z3.u.u.c.a("hasPets", "INTEGER", true, 0, null, 1));
    _columnsUser.put("pets", new z3.u.u.c.a("pets", "TEXT", false, 0, null, 1));
    _columnsUser.put("petsNum", new z3.u.u.c.a("petsNum", "INTEGER", true, 0, null, 1));
    _columnsUser.put("followingNum", new z3.u.u.c.a("followingNum", "INTEGER", true, 0, null, 1));
    _columnsUser.put("followerNum", new z3.u.u.c.a("followerNum", "INTEGER", true, 0, null, 1));
    _columnsUser.put("isFollowed", new z3.u.u.c.a("isFollowed", "INTEGER", true, 0, null, 1));
    _columnsUser.put("refUserId", new z3.u.u.c.a("refUserId", "TEXT", true, 0, null, 1));
    _columnsUser.put("page", new z3.u.u.c.a("page", "INTEGER", true, 0, null, 1));
    final HashSet _foreignKeysUser = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesUser = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoUser = new z3.u.u.c("user", _columnsUser, _foreignKeysUser, _indicesUser);
    final z3.u.u.c _existingUser = z3.u.u.c.a(db, "user");
    if (! _infoUser.equals(_existingUser)) {
      return new z3.u.l.b(false, "user(com.netease.meowcam.model.User).\n"
              + " Expected:\n" + _infoUser + "\n"
              + " Found:\n" + _existingUser);
    }
    final HashMap<String, z3.u.u.c.a> _columnsFollowingPet = new HashMap<String, z3.u.u.c.a>(15);
    // following_pet is keyed by generatedId as well. Its text id further down is NOT NULL but may
    // repeat.
    _columnsFollowingPet.put("generatedId", new z3.u.u.c.a("generatedId", "INTEGER", false, 1, null, 1));
    _columnsFollowingPet.put("avatar", new z3.u.u.c.a("avatar", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("birthday", new z3.u.u.c.a("birthday", "INTEGER", true, 0, null, 1));
    _columnsFollowingPet.put("age", new z3.u.u.c.a("age", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("cateId", new z3.u.u.c.a("cateId", "INTEGER", false, 0, null, 1));
    _columnsFollowingPet.put("cate", new z3.u.u.c.a("cate", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("firstday", new z3.u.u.c.a("firstday", "INTEGER", false, 0, null, 1));
    _columnsFollowingPet.put("gender", new z3.u.u.c.a("gender", "INTEGER", true, 0, null, 1));
    _columnsFollowingPet.put("hasUpdatedMoments", new z3.u.u.c.a("hasUpdatedMoments", "INTEGER", true, 0, null, 1));
    _columnsFollowingPet.put("id", new z3.u.u.c.a("id", "TEXT", true, 0, null, 1));
    _columnsFollowingPet.put("name", new z3.u.u.c.a("name", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("userId", new z3.u.u.c.a("userId", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("raiserName", new z3.u.u.c.a("raiserName", "TEXT", false, 0, null, 1));
    _columnsFollowingPet.put("updateMomentNum", new z3.u.u.c.a("updateMomentNum", "INTEGER", true, 0, null, 1));
    // refUserId is nullable here, while the same column name in user is NOT NULL. Each table's map
    // must keep its own setting.
    _columnsFollowingPet.put("refUserId", new z3.u.u.c.a("refUserId", "TEXT", false, 0, null, 1));
    final HashSet _foreignKeysFollowingPet = new HashSet(0);
    final HashSet<z3.u.u.c.d_2> _indicesFollowingPet = new HashSet<z3.u.u.c.d_2>(0);
    final z3.u.u.c _infoFollowingPet = new z3.u.u.c("following_pet", _columnsFollowingPet, _foreignKeysFollowingPet, _indicesFollowingPet);
    final z3.u.u.c _existingFollowingPet = z3.u.u.c.a(db, "following_pet");
    if (! _infoFollowingPet.equals(_existingFollowingPet)) {
      return new z3.u.l.b(false, "following_pet(com.netease.meowcam.model.FollowPetInfo).\n"
              + " Expected:\n" + _infoFollowingPet + "\n"
              + " Found:\n" + _existingFollowingPet);
    }
    // This point is reached only when every table has matched. The second value is null only in
    // this success case. room_master_table, which a() creates and writes with INSERT OR REPLACE on
    // a fixed id, is not checked here. Repeated runs of a() overwrite that single row instead of
    // adding rows.
    return new z3.u.l.b(true, null);
  }
}
