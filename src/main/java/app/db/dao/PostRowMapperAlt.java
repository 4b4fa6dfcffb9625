/*
 * Maps pages of post rows to Post objects for sources built by PostPagingFactory. convertRows
 * repeats the decoding in PostRowMapper.mapRows column for column, so the two copies must change
 * together. The only difference is that the local types are written with fully qualified names
 * instead of imports.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.Post;

import java.util.List;

/**
 * The base class pages the query with a limit and offset and invalidates the source when a listed
 * table changes.
 */
public class PostRowMapperAlt extends LimitOffsetDataSource<Post> {
    public PostRowMapperAlt(PostPagingFactory outerInstance, RoomDatabase sourceQuery, RoomSQLiteQuery query, boolean inTransaction, String... 
            tableNames) {
        // The factory argument is dropped, and only the library's arguments reach the base class.
        super(sourceQuery, query, inTransaction, tableNames);
    }

    @Override
    public List<Post> convertRows(Cursor cursor) {
        // The twenty-one columns are found by name once per page. If any of them is missing from
        // the query's result, the call throws before the loop runs.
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
        final int _cursorIndexOfHotComments = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comments");
        final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(cursor, "video");
        final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
        final int _cursorIndexOfShareInfo = CursorUtil.getColumnIndexOrThrow(cursor, "shareInfo");
        final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
        final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
        final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(cursor, "topicId");
        final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(cursor, "temp");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        // The list capacity comes from the page's row count, and a page with no rows returns an
        // empty list.
        final List<Post> _result = new java.util.ArrayList<Post>(cursor.getCount());
        while(cursor.moveToNext()) {
            final Long _tmpGeneratedId;
            // A NULL generatedId stays null. The other numbers are read without a null check.
            if (cursor.isNull(_cursorIndexOfGeneratedId)) {
                _tmpGeneratedId = null;
            } else {
                _tmpGeneratedId = cursor.getLong(_cursorIndexOfGeneratedId);
            }
            final String _tmpId;
            _tmpId = cursor.getString(_cursorIndexOfId);
            final int _tmpCommentCount;
            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
            // The fully qualified types stand in for imports. Only Post is imported in this file.
            final java.util.List<com.netease.meowcam.model.Comment> _tmpComments;
            final java.lang.String _tmp;
            _tmp = cursor.getString(_cursorIndexOfComments);
            // The comments text is parsed into a comment list, and hot_comments is parsed the same
            // way below.
            _tmpComments = CommentListParser.parseCommentList(_tmp);
            final long _tmpCreateTime;
            _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
            final java.util.List<com.netease.meowcam.model.PostImage> _tmpImages;
            final java.lang.String _tmp_1;
            _tmp_1 = cursor.getString(_cursorIndexOfImages);
            // The images text becomes a list through PostImageListParser.
            _tmpImages = PostImageListParser.parsePostImageList(_tmp_1);
            final int _tmpLikeCount;
            _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
            final int _tmpShareCount;
            _tmpShareCount = cursor.getInt(_cursorIndexOfShareCount);
            final java.lang.String _tmpText;
            _tmpText = cursor.getString(_cursorIndexOfText);
            final com.netease.meowcam.model.Topic _tmpTopic;
            final java.lang.String _tmp_2;
            _tmp_2 = cursor.getString(_cursorIndexOfTopic);
            // The topic, user, video and share info columns each hold text that is decoded by the
            // parser for that type.
            _tmpTopic = TopicParser.parseTopic(_tmp_2);
            final com.netease.meowcam.model.User _tmpUser;
            final java.lang.String _tmp_3;
            _tmp_3 = cursor.getString(_cursorIndexOfUser);
            _tmpUser = UserParser.parseUser(_tmp_3);
            final int _tmpIsLike;
            _tmpIsLike = cursor.getInt(_cursorIndexOfIsLike);
            final java.util.List<com.netease.meowcam.model.Comment> _tmpHot_comments;
            final java.lang.String _tmp_4;
            _tmp_4 = cursor.getString(_cursorIndexOfHotComments);
            _tmpHot_comments = CommentListParser.parseCommentList(_tmp_4);
            final com.netease.meowcam.model.Video _tmpVideo;
            final java.lang.String _tmp_5;
            _tmp_5 = cursor.getString(_cursorIndexOfVideo);
            _tmpVideo = VideoParser.parseVideo(_tmp_5);
            final java.lang.String _tmpTimeStr;
            _tmpTimeStr = cursor.getString(_cursorIndexOfTimeStr);
            final com.netease.meowcam.model.ShareInfo _tmpShareInfo;
            final java.lang.String _tmp_6;
            _tmp_6 = cursor.getString(_cursorIndexOfShareInfo);
            _tmpShareInfo = ShareInfoParser.parseShareInfo(_tmp_6);
            final int _tmpCate;
            _tmpCate = cursor.getInt(_cursorIndexOfCate);
            final int _tmpTag;
            _tmpTag = cursor.getInt(_cursorIndexOfTag);
            final java.lang.String _tmpTopicId;
            _tmpTopicId = cursor.getString(_cursorIndexOfTopicId);
            final int _tmpTemp;
            // temp is read as a plain int.
            _tmpTemp = cursor.getInt(_cursorIndexOfTemp);
            final java.lang.String _tmpUserId;
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
            // The arguments are positional and must follow Post's constructor order, the same
            // order PostRowMapper uses.
            Post _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHot_comments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
            _result.add(_item);
        }

        // Returns the whole page as one list, with one Post per cursor row, in cursor order.
        return _result;
    }
}
