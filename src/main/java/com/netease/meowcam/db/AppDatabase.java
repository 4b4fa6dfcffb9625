/*
 * Declares the Room schema: twenty entities at version 16 and one abstract getter per DAO, which
 * AppDatabase_Impl implements. The entity list, the version and AppDatabase_Impl's table lists
 * must agree. Adding an entity therefore means adding its table name there, a DAO getter here and
 * a version change with a matching migration.
 */
package com.netease.meowcam.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.database.model.CaptureTime;
import app.database.model.CloudPhoto;
import app.database.model.Config;
import app.database.model.DetectedCatPhoto;
import app.database.model.DetectedPhoto;
import app.db.dao.BokehTask;
import app.db.dao.BokehTaskDao;
import app.db.dao.CaptureTimeDao;
import app.db.dao.CardDao;
import app.db.dao.CloudPhotoDao;
import app.db.dao.CommentDao;
import app.db.dao.ConfigDao;
import app.db.dao.DetectedCatPhotoDao;
import app.db.dao.EmojiDao;
import app.db.dao.FilterDao;
import app.db.dao.FollowApplyDao;
import app.db.dao.FollowPetInfoDao;
import app.db.dao.MomentCommentDao;
import app.db.dao.MomentDao;
import app.db.dao.NoticeDao;
import app.db.dao.PetDao;
import app.db.dao.PetFollowerDao;
import app.db.dao.PostDao;
import app.db.dao.TopicDao;
import app.db.dao.UserDao;

import com.netease.meowcam.model.Card;
import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.Emoji;
import com.netease.meowcam.model.Filter;
import com.netease.meowcam.model.FollowApply;
import com.netease.meowcam.model.FollowPetInfo;
import com.netease.meowcam.model.MomentComment;
import com.netease.meowcam.model.Notice;
import com.netease.meowcam.model.PetFollower;
import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.model.Post;
import com.netease.meowcam.model.TimelineMoment;
import com.netease.meowcam.model.Topic;
import com.netease.meowcam.model.User;

/**
 * The local cache "meowcam-db" (schema version 16). app.di.DatabaseProvider builds it with the
 * migrations 1 to 16; AppDatabase_Impl opens it through app.db.dao.DatabaseOpenCallback and hands
 * out the DAO implementations of app.db.dao.
 */
@Database(entities = {BokehTask.class, Filter.class, DetectedCatPhoto.class, DetectedPhoto.class, Config.class,
        PetInfo.class, TimelineMoment.class, CloudPhoto.class, Emoji.class, CaptureTime.class, Card.class,
        Topic.class, Post.class, Comment.class, Notice.class, MomentComment.class, PetFollower.class,
        FollowApply.class, User.class, FollowPetInfo.class}, version = 16)
public abstract class AppDatabase extends RoomDatabase {

    // Each getter returns the same DAO object on every call after the first. AppDatabase_Impl
    // builds it lazily, so callers need not cache it.
    public abstract BokehTaskDao bokehTaskDao();

    public abstract CaptureTimeDao captureTimeDao();

    public abstract CardDao cardDao();

    public abstract CloudPhotoDao cloudPhotoDao();

    public abstract CommentDao commentDao();

    public abstract ConfigDao configDao();

    public abstract DetectedCatPhotoDao detectedCatPhotoDao();

    public abstract EmojiDao emojiDao();

    public abstract FilterDao filterDao();

    public abstract FollowApplyDao followApplyDao();

    public abstract FollowPetInfoDao followPetInfoDao();

    public abstract MomentCommentDao momentCommentDao();

    // Backed by MomentDao_Impl, whose name differs from the other DaoImpl classes.
    public abstract MomentDao momentDao();

    public abstract NoticeDao noticeDao();

    public abstract PetDao petDao();

    public abstract PetFollowerDao petFollowerDao();

    public abstract PostDao postDao();

    public abstract TopicDao topicDao();

    // The getters need no order. Each builds only its own DAO on first call.
    public abstract UserDao userDao();
}
