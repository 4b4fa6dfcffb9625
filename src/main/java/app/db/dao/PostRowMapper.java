package app.db.dao;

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
 * Maps every remaining cursor row to a Post, keeping cursor order.
 */
public class PostRowMapper extends z3.u.t.a<Post> {
    public PostRowMapper(PostDataSourceFactory2 outerInstance, z3.u.k sourceQuery, z3.u.m query, boolean inTransaction, String... 
            tableNames) {
        super(sourceQuery, query, inTransaction, tableNames);
    }

    @Override
    public List<Post> k(Cursor cursor) {
        // Indexes are computed once, before the loop, and the same 21 are reused for every row.
        final int _cursorIndexOfGeneratedId = y3.a.a.b.a.F(cursor, "generatedId");
        final int _cursorIndexOfId = y3.a.a.b.a.F(cursor, "id");
        final int _cursorIndexOfCommentCount = y3.a.a.b.a.F(cursor, "commentCount");
        final int _cursorIndexOfComments = y3.a.a.b.a.F(cursor, "comments");
        final int _cursorIndexOfCreateTime = y3.a.a.b.a.F(cursor, "createTime");
        final int _cursorIndexOfImages = y3.a.a.b.a.F(cursor, "images");
        final int _cursorIndexOfLikeCount = y3.a.a.b.a.F(cursor, "likeCount");
        final int _cursorIndexOfShareCount = y3.a.a.b.a.F(cursor, "shareCount");
        final int _cursorIndexOfText = y3.a.a.b.a.F(cursor, "text");
        final int _cursorIndexOfTopic = y3.a.a.b.a.F(cursor, "topic");
        final int _cursorIndexOfUser = y3.a.a.b.a.F(cursor, "user");
        final int _cursorIndexOfIsLike = y3.a.a.b.a.F(cursor, "isLike");
        final int _cursorIndexOfHotComments = y3.a.a.b.a.F(cursor, "hot_comments");
        final int _cursorIndexOfVideo = y3.a.a.b.a.F(cursor, "video");
        final int _cursorIndexOfTimeStr = y3.a.a.b.a.F(cursor, "timeStr");
        final int _cursorIndexOfShareInfo = y3.a.a.b.a.F(cursor, "shareInfo");
        final int _cursorIndexOfCate = y3.a.a.b.a.F(cursor, "cate");
        final int _cursorIndexOfTag = y3.a.a.b.a.F(cursor, "tag");
        final int _cursorIndexOfTopicId = y3.a.a.b.a.F(cursor, "topicId");
        final int _cursorIndexOfTemp = y3.a.a.b.a.F(cursor, "temp");
        final int _cursorIndexOfUserId = y3.a.a.b.a.F(cursor, "userId");
        // Capacity is the row count up front, so adding each mapped row never regrows the list.
        final List<Post> _result = new java.util.ArrayList<Post>(cursor.getCount());
        // Steps from the cursor's current position. Starting before the first row, each row is
        // visited once.
        while(cursor.moveToNext()) {
            final Long _tmpGeneratedId;
            // generatedId is the only Post column read through isNull, so a NULL there stays null
            // instead of becoming a number.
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
            // JSON-text columns (comments, images, topic, user, hot_comments, video, shareInfo)
            // are decoded per row by their parser classes. hot_comments uses the same parser as
            // comments.
            _tmp = cursor.getString(_cursorIndexOfComments);
            _tmpComments = CommentListParser.parseCommentList(_tmp);
            final long _tmpCreateTime;
            _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
            final List<PostImage> _tmpImages;
            final String _tmp_1;
            _tmp_1 = cursor.getString(_cursorIndexOfImages);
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
            _tmpTemp = cursor.getInt(_cursorIndexOfTemp);
            final String _tmpUserId;
            _tmpUserId = cursor.getString(_cursorIndexOfUserId);
            // Arguments are positional, and several neighbours share type int (likeCount and
            // shareCount, cate and tag), so a swapped pair still compiles. Keep this order equal
            // to the Post constructor's.
            Post _item = new Post(_tmpGeneratedId,_tmpId,_tmpCommentCount,_tmpComments,_tmpCreateTime,_tmpImages,_tmpLikeCount,_tmpShareCount,_tmpText,_tmpTopic,_tmpUser,_tmpIsLike,_tmpHot_comments,_tmpVideo,_tmpTimeStr,_tmpShareInfo,_tmpCate,_tmpTag,_tmpTopicId,_tmpTemp,_tmpUserId);
            _result.add(_item);
        }
        return _result;
    }
}
