/*
 * Implements AppDatabase for Room. createOpenHelper connects the SQLite open helper to
 * DatabaseOpenCallback, which calls back into onDatabaseCreated, onDatabaseOpened and
 * onTablesDropped to run the builder's callbacks. createInvalidationTracker names the tables
 * observers can watch, and clearAllTables empties them all in one transaction. Each DAO getter
 * builds its implementation around this database on first use, under double-checked locking, and
 * returns that object afterwards.
 */
package com.netease.meowcam.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.Codec;
import app.db.dao.DatabaseOpenCallback;
import app.db.dao.BokehTaskDao;
import app.db.dao.BokehTaskDaoImpl;
import app.db.dao.CaptureTimeDao;
import app.db.dao.CaptureTimeDaoImpl;
import app.db.dao.CardDao;
import app.db.dao.CardDaoImpl;
import app.db.dao.CloudPhotoDao;
import app.db.dao.CloudPhotoDaoImpl;
import app.db.dao.CommentDao;
import app.db.dao.CommentDaoImpl;
import app.db.dao.ConfigDao;
import app.db.dao.ConfigDaoImpl;
import app.db.dao.DetectedCatPhotoDao;
import app.db.dao.DetectedCatPhotoDaoImpl;
import app.db.dao.EmojiDao;
import app.db.dao.EmojiDaoImpl;
import app.db.dao.FilterDao;
import app.db.dao.FilterDaoImpl;
import app.db.dao.FollowApplyDao;
import app.db.dao.FollowApplyDaoImpl;
import app.db.dao.FollowPetInfoDao;
import app.db.dao.FollowPetInfoDaoImpl;
import app.db.dao.MomentCommentDao;
import app.db.dao.MomentCommentDaoImpl;
import app.db.dao.MomentDao;
import app.db.dao.MomentDao_Impl;
import app.db.dao.NoticeDao;
import app.db.dao.NoticeDaoImpl;
import app.db.dao.PetDao;
import app.db.dao.PetDaoImpl;
import app.db.dao.PetFollowerDao;
import app.db.dao.PetFollowerDaoImpl;
import app.db.dao.PostDao;
import app.db.dao.PostDaoImpl;
import app.db.dao.TopicDao;
import app.db.dao.TopicDaoImpl;
import app.db.dao.UserDao;
import app.db.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room instantiates for AppDatabase (no annotation processing is run, so it is
 * written here): it opens the database through DatabaseOpenCallback (schema version 16, create and
 * validate) and hands out one instance of each DAO implementation of app.db.dao, made on first use.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field starts null and is written once, under the lock in its getter. volatile makes
     * that write, and the fully built object, visible to other threads' unlocked first check.
     */
    private volatile BokehTaskDao _bokehTaskDao;

    private volatile CaptureTimeDao _captureTimeDao;

    private volatile CardDao _cardDao;

    private volatile CloudPhotoDao _cloudPhotoDao;

    private volatile CommentDao _commentDao;

    private volatile ConfigDao _configDao;

    private volatile DetectedCatPhotoDao _detectedCatPhotoDao;

    private volatile EmojiDao _emojiDao;

    private volatile FilterDao _filterDao;

    private volatile FollowApplyDao _followApplyDao;

    private volatile FollowPetInfoDao _followPetInfoDao;

    private volatile MomentCommentDao _momentCommentDao;

    private volatile MomentDao _momentDao;

    private volatile NoticeDao _noticeDao;

    private volatile PetDao _petDao;

    private volatile PetFollowerDao _petFollowerDao;

    private volatile PostDao _postDao;

    private volatile TopicDao _topicDao;

    private volatile UserDao _userDao;

    /**
     * Room calls this once while building the database. The returned helper opens the file only
     * when a connection is first requested.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The config table is encrypted; the codec takes its key from the app before first use.
        Codec.initKey(configuration.context);
        // DatabaseOpenCallback handles create, open and migration at version 16, and this number
        // must match the version in AppDatabase's @Database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new DatabaseOpenCallback(this, 16), "b0e73780fe506482ecb3866e90787281", "b6fc324fbec396c3138f8679f9495aa6");
        // configuration.name is null for an in-memory database and the file name otherwise. The
        // factory from the builder decides which SQLite implementation opens it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow (full-text) tables and no views, so each
        // observed table stands for itself.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Twenty names in the same order as the @Database entities. A table left out here would
        // not notify observers when it changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bokeh_task", "collect_filter", "detected_cat_photo", "detected_photo", "config", "pet", "moment", "cloud_photo", "emoji", "capture_time", "card", "topic", "post", "comment", "notice", "moment_comment", "pet_follower", "follow_apply", "user", "following_pet");
    }

    @Override
    public void clearAllTables() {
        // Room's check throws on the main thread, since this method deletes every row and then
        // vacuums.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction. If any delete fails, endTransaction runs without
            // success and every delete is rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `bokeh_task`");
            _db.execSQL("DELETE FROM `collect_filter`");
            _db.execSQL("DELETE FROM `detected_cat_photo`");
            _db.execSQL("DELETE FROM `detected_photo`");
            _db.execSQL("DELETE FROM `config`");
            _db.execSQL("DELETE FROM `pet`");
            _db.execSQL("DELETE FROM `moment`");
            _db.execSQL("DELETE FROM `cloud_photo`");
            _db.execSQL("DELETE FROM `emoji`");
            _db.execSQL("DELETE FROM `capture_time`");
            _db.execSQL("DELETE FROM `card`");
            _db.execSQL("DELETE FROM `topic`");
            _db.execSQL("DELETE FROM `post`");
            _db.execSQL("DELETE FROM `comment`");
            _db.execSQL("DELETE FROM `notice`");
            _db.execSQL("DELETE FROM `moment_comment`");
            _db.execSQL("DELETE FROM `pet_follower`");
            _db.execSQL("DELETE FROM `follow_apply`");
            _db.execSQL("DELETE FROM `user`");
            _db.execSQL("DELETE FROM `following_pet`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A FULL checkpoint writes the WAL back into the main file so VACUUM can reclaim the
            // freed pages. The query's cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when the caller already had one
            // open, for example when this runs inside runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by DatabaseOpenCallback once the tables were created.
     */
    public void onDatabaseCreated(SupportSQLiteDatabase db) {
        // mCallbacks holds the callbacks added on the builder, and is null when none were added.
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    /**
     * Called by DatabaseOpenCallback each time the database is opened.
     */
    public void onDatabaseOpened(SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before the callbacks run, so queries and
        // observers started from a callback already work on this connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Called by DatabaseOpenCallback after a destructive migration dropped the tables.
     */
    public void onTablesDropped(SupportSQLiteDatabase db) {
        // Lets builder callbacks react after a destructive migration has removed all data.
        if (mCallbacks != null) {
            for (RoomDatabase.Callback callback : mCallbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public BokehTaskDao bokehTaskDao() {
        // Fast path: the volatile field is read without locking. Example: threads A and B both see
        // null. A takes the lock and builds BokehTaskDaoImpl. B then takes the lock, finds the
        // field set at the second check and returns A's object, so only one instance ever exists.
        if (_bokehTaskDao != null) {
            return _bokehTaskDao;
        }
        synchronized (this) {
            if (_bokehTaskDao == null) {
                _bokehTaskDao = new BokehTaskDaoImpl(this);
            }
            return _bokehTaskDao;
        }
    }

    @Override
    public CaptureTimeDao captureTimeDao() {
        if (_captureTimeDao != null) {
            return _captureTimeDao;
        }
        // Every getter locks on this same database object, so the first call of any getter briefly
        // blocks the first calls of the others.
        synchronized (this) {
            if (_captureTimeDao == null) {
                // The DAO is built with this database, so it queries through the open helper
                // created above.
                _captureTimeDao = new CaptureTimeDaoImpl(this);
            }
            return _captureTimeDao;
        }
    }

    @Override
    public CardDao cardDao() {
        // Later calls take this branch and never touch the lock.
        if (_cardDao != null) {
            return _cardDao;
        }
        synchronized (this) {
            if (_cardDao == null) {
                _cardDao = new CardDaoImpl(this);
            }
            return _cardDao;
        }
    }

    @Override
    public CloudPhotoDao cloudPhotoDao() {
        if (_cloudPhotoDao != null) {
            return _cloudPhotoDao;
        }
        synchronized (this) {
            if (_cloudPhotoDao == null) {
                _cloudPhotoDao = new CloudPhotoDaoImpl(this);
            }
            return _cloudPhotoDao;
        }
    }

    @Override
    public CommentDao commentDao() {
        if (_commentDao != null) {
            return _commentDao;
        }
        synchronized (this) {
            if (_commentDao == null) {
                _commentDao = new CommentDaoImpl(this);
            }
            return _commentDao;
        }
    }

    @Override
    public ConfigDao configDao() {
        // When this is reachable, createOpenHelper has already keyed the codec, because Room
        // builds the helper while building the database.
        if (_configDao != null) {
            return _configDao;
        }
        synchronized (this) {
            if (_configDao == null) {
                _configDao = new ConfigDaoImpl(this);
            }
            return _configDao;
        }
    }

    @Override
    public DetectedCatPhotoDao detectedCatPhotoDao() {
        if (_detectedCatPhotoDao != null) {
            return _detectedCatPhotoDao;
        }
        synchronized (this) {
            // The second null check makes a losing thread return the instance the first thread
            // built instead of replacing it.
            if (_detectedCatPhotoDao == null) {
                _detectedCatPhotoDao = new DetectedCatPhotoDaoImpl(this);
            }
            return _detectedCatPhotoDao;
        }
    }

    @Override
    public EmojiDao emojiDao() {
        if (_emojiDao != null) {
            return _emojiDao;
        }
        synchronized (this) {
            if (_emojiDao == null) {
                _emojiDao = new EmojiDaoImpl(this);
            }
            return _emojiDao;
        }
    }

    @Override
    public FilterDao filterDao() {
        if (_filterDao != null) {
            return _filterDao;
        }
        synchronized (this) {
            // The field is assigned only after the constructor returns, so no thread sees a
            // half-built DAO.
            if (_filterDao == null) {
                _filterDao = new FilterDaoImpl(this);
            }
            return _filterDao;
        }
    }

    @Override
    public FollowApplyDao followApplyDao() {
        if (_followApplyDao != null) {
            return _followApplyDao;
        }
        synchronized (this) {
            if (_followApplyDao == null) {
                _followApplyDao = new FollowApplyDaoImpl(this);
            }
            return _followApplyDao;
        }
    }

    @Override
    public FollowPetInfoDao followPetInfoDao() {
        if (_followPetInfoDao != null) {
            return _followPetInfoDao;
        }
        synchronized (this) {
            // Same double-checked pattern as the getters above: unlocked check, then a second
            // check under the lock.
            if (_followPetInfoDao == null) {
                _followPetInfoDao = new FollowPetInfoDaoImpl(this);
            }
            return _followPetInfoDao;
        }
    }

    @Override
    public MomentCommentDao momentCommentDao() {
        if (_momentCommentDao != null) {
            return _momentCommentDao;
        }
        synchronized (this) {
            if (_momentCommentDao == null) {
                _momentCommentDao = new MomentCommentDaoImpl(this);
            }
            return _momentCommentDao;
        }
    }

    @Override
    public MomentDao momentDao() {
        if (_momentDao != null) {
            return _momentDao;
        }
        synchronized (this) {
            if (_momentDao == null) {
                // Constructs MomentDao_Impl, the one DAO class here named with an underscore.
                _momentDao = new MomentDao_Impl(this);
            }
            return _momentDao;
        }
    }

    @Override
    public NoticeDao noticeDao() {
        if (_noticeDao != null) {
            return _noticeDao;
        }
        synchronized (this) {
            if (_noticeDao == null) {
                _noticeDao = new NoticeDaoImpl(this);
            }
            return _noticeDao;
        }
    }

    @Override
    public PetDao petDao() {
        if (_petDao != null) {
            return _petDao;
        }
        synchronized (this) {
            if (_petDao == null) {
                // A DAO built once stays for the life of this database object. Nothing here resets
                // the field to null.
                _petDao = new PetDaoImpl(this);
            }
            return _petDao;
        }
    }

    @Override
    public PetFollowerDao petFollowerDao() {
        if (_petFollowerDao != null) {
            return _petFollowerDao;
        }
        synchronized (this) {
            if (_petFollowerDao == null) {
                _petFollowerDao = new PetFollowerDaoImpl(this);
            }
            return _petFollowerDao;
        }
    }

    @Override
    public PostDao postDao() {
        if (_postDao != null) {
            return _postDao;
        }
        synchronized (this) {
            if (_postDao == null) {
                // Returning from inside the synchronized block reads the field while the lock is
                // still held.
                _postDao = new PostDaoImpl(this);
            }
            return _postDao;
        }
    }

    @Override
    public TopicDao topicDao() {
        if (_topicDao != null) {
            return _topicDao;
        }
        synchronized (this) {
            if (_topicDao == null) {
                _topicDao = new TopicDaoImpl(this);
            }
            return _topicDao;
        }
    }

    @Override
    public UserDao userDao() {
        if (_userDao != null) {
            return _userDao;
        }
        synchronized (this) {
            if (_userDao == null) {
                // Like the other getters, this never returns null: the field is always set before
                // the return.
                _userDao = new UserDaoImpl(this);
            }
            return _userDao;
        }
    }
}
