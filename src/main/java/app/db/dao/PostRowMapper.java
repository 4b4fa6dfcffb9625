/*
 * Maps rows of the post table to Post objects. convertRows gives each page's cursor from
 * LimitOffsetDataSource to the static mapRows, which direct queries also call, so both paths
 * decode rows in the same way. Several columns hold text that type-specific parsers turn into
 * nested objects: comment lists, images, topic, user, video and share info. Plain columns are read
 * straight from the cursor.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.Post;
import com.netease.meowcam.model.PostImage;
import com.netease.meowcam.model.ShareInfo;
import com.netease.meowcam.model.Topic;
import com.netease.meowcam.model.User;
import com.netease.meowcam.model.Video;

import java.util.List;

/**
 * The base class counts the rows and loads each page with a limit and offset, and it invalidates
 * the source when a listed table changes.
 */
public class PostRowMapper extends LimitOffsetDataSource<Post> {
    public PostRowMapper(PostDataSourceFactory2 outerInstance, RoomDatabase sourceQuery, RoomSQLiteQuery query, boolean inTransaction, String... 
            tableNames) {
        // outerInstance is not kept. Only the database, query, transaction flag and table names go
        // to the base class.
        super(sourceQuery, query, inTransaction, tableNames);
    }

    @Override
    public List<Post> convertRows(Cursor cursor) {
        // This delegates to mapRows so that paged and direct reads of posts stay identical.
        return mapRows(cursor);
    }

    /**
     * The row mapping itself, also used by PostDaoImpl.getTempPosts.
     */
    public static List<Post> mapRows(Cursor cursor) {
        // All twenty-one columns are looked up by name before any row is read. A query that leaves
        // one of them out throws at this point.
        final int _cursorIndexOfGeneratedId = CursorUtil.getColumnIndexOrThrow(cursor, "generatedId");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
        final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(cursor, "images");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
        final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(cursor, "shareCount");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
        final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(cursor, "isLike");
        // The hot comments column is named hot_comments, with an underscore, unlike the camel-case
        // names of the other columns.
        final int _cursorIndexOfHotComments = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comments");
        final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video");
        final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
        final int _cursorIndexOfShareInfo = CursorUtil.getColumnIndexOrThrow(cursor, "shareInfo");
        final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
        final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
        final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(cursor, "topicId");
        final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(cursor, "temp");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        // The loop starts from the cursor's current position, and a cursor with no rows produces
        // an empty list.
        final List<Post> _result = new java.util.ArrayList<Post>(cursor.getCount());
        while(cursor.moveToNext()) {
            final Long _tmpGeneratedId;
            // generatedId is the only field that checks for NULL. Every other numeric column is
            // read with getInt or getLong directly.
            if (cursor.isNull(_cursorIndexOfGeneratedId)) {
                _tmpGeneratedId = null;
            } else {
                _tmpGeneratedId = cursor.getLong(_cursorIndexOfGeneratedId);
            }
            final String _tmpId;
            _tmpId = cursor.getString(_cursorIndexOfId);
            final int _tmpCommentCount;
            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
            final List<Comment> _tmpComments;
            final String _tmp;
            _tmp = cursor.getString(_cursorIndexOfComments);
            // The comments column is text, and CommentListParser turns it into a List of Comment.
            // hot_comments goes through the same parser further down.
            _tmpComments = CommentListParser.parseCommentList(_tmp);
            final long _tmpCreateTime;
            _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
            final List<PostImage> _tmpImages;
            final String _tmp_1;
            _tmp_1 = cursor.getString(_cursorIndexOfImages);
            // The images column holds a whole list of images as text, decoded by
            // PostImageListParser.
            _tmpImages = PostImageListParser.parsePostImageList(_tmp_1);
            final int _tmpLikeCount;
            _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
            final int _tmpShareCount;
            _tmpShareCount = cursor.getInt(_cursorIndexOfShareCount);
            final String _tmpText;
            _tmpText = cursor.getString(_cursorIndexOfText);
            final Topic _tmpTopic;
            final String _tmp_2;
            _tmp_2 = cursor.getString(_cursorIndexOfTopic);
            // Topic, user, video and share info each sit in their own text column, and each has
            // its own parser.
            _tmpTopic = TopicParser.parseTopic(_tmp_2);
            final User _tmpUser;
            final String _tmp_3;
            _tmp_3 = cursor.getString(_cursorIndexOfUser);
            _tmpUser = UserParser.parseUser(_tmp_3);
            final int _tmpIsLike;
            _tmpIsLike = cursor.getInt(_cursorIndexOfIsLike);
            final List<Comment> _tmpHot_comments;
            final String _tmp_4;
            _tmp_4 = cursor.getString(_cursorIndexOfHotComments);
            _tmpHot_comments = CommentListParser.parseCommentList(_tmp_4);
            final Video _tmpVideo;
            final String _tmp_5;
            _tmp_5 = cursor.getString(_cursorIndexOfVideo);
            _tmpVideo = VideoParser.parseVideo(_tmp_5);
            final String _tmpTimeStr;
            _tmpTimeStr = cursor.getString(_cursorIndexOfTimeStr);
            final ShareInfo _tmpShareInfo;
            final String _tmp_6;
            _tmp_6 = cursor.getString(_cursorIndexOfShareInfo);
            _tmpShareInfo = ShareInfoParser.parseShareInfo(_tmp_6);
            final int _tmpCate;
            _tmpCate = cursor.getInt(_cursorIndexOfCate);
            final int _tmpTag;
            _tmpTag = cursor.getInt(_cursorIndexOfTag);
            final String _tmpTopicId;
            _tmpTopicId = cursor.getString(_cursorIndexOfTopicId);
            final int _tmpTemp;
            // temp is read as a plain int, like cate and tag.
            _tmpTemp = cursor.getInt(_cursorIndexOfTemp);
            final String _tmpUserId;
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
            // The arguments are positional, so their order must match Post's constructor. Adding a
            // column means changing the index lookups, the read and this call together.
            Post _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHot_comments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
            _result.add(_item);
        }
        return _result;
    }
}
