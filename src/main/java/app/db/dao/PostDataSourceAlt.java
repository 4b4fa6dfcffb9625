package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.Post;
import com.netease.meowcam.model.PostImage;
import com.netease.meowcam.model.ShareInfo;
import com.netease.meowcam.model.Topic;
import com.netease.meowcam.model.User;
import com.netease.meowcam.model.Video;

import java.util.ArrayList;
import java.util.List;

public class PostDataSourceAlt extends z3.u.t.a<Post> {
    public PostDataSourceAlt(PostDataSourceAltFactory postDataSourceAltFactory, z3.u.k database, z3.u.m query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override // z3.u.t.a
    public List<Post> k(Cursor cursor) {
        // Column indexes are resolved once before the loop, so every row reuses them.
        int generatedIdIndex = y3.a.a.b.a.F(cursor, "generatedId");
        int idIndex = y3.a.a.b.a.F(cursor, "id");
        int commentCountIndex = y3.a.a.b.a.F(cursor, "commentCount");
        int commentsIndex = y3.a.a.b.a.F(cursor, "comments");
        int createTimeIndex = y3.a.a.b.a.F(cursor, "createTime");
        int imagesIndex = y3.a.a.b.a.F(cursor, "images");
        int likeCountIndex = y3.a.a.b.a.F(cursor, "likeCount");
        int shareCountIndex = y3.a.a.b.a.F(cursor, "shareCount");
        int textIndex = y3.a.a.b.a.F(cursor, "text");
        int topicIndex = y3.a.a.b.a.F(cursor, "topic");
        int userIndex = y3.a.a.b.a.F(cursor, "user");
        int isLikeIndex = y3.a.a.b.a.F(cursor, "isLike");
        int hotCommentsIndex = y3.a.a.b.a.F(cursor, "hot_comments");
        int videoIndex = y3.a.a.b.a.F(cursor, "video");
        int timeStrIndex = y3.a.a.b.a.F(cursor, "timeStr");
        int shareInfoIndex = y3.a.a.b.a.F(cursor, "shareInfo");
        int cateIndex = y3.a.a.b.a.F(cursor, "cate");
        int tagIndex = y3.a.a.b.a.F(cursor, "tag");
        int topicIdIndex = y3.a.a.b.a.F(cursor, "topicId");
        int tempIndex = y3.a.a.b.a.F(cursor, "temp");
        int userIdIndex = y3.a.a.b.a.F(cursor, "userId");
        ArrayList result = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // Only generatedId keeps a NULL as null. The other int and long columns are read as
            // primitives.
            Long generatedId = cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex));
            String id = cursor.getString(idIndex);
            int commentCount = cursor.getInt(commentCountIndex);
            // JSON text columns are rebuilt by their parsers. What a NULL string becomes depends
            // on each parser.
            List<Comment> comments = CommentListParser.parseCommentList(cursor.getString(commentsIndex));
            long createTime = cursor.getLong(createTimeIndex);
            List<PostImage> images = PostImageListParser.parsePostImageList(cursor.getString(imagesIndex));
            int likeCount = cursor.getInt(likeCountIndex);
            int shareCount = cursor.getInt(shareCountIndex);
            String text = cursor.getString(textIndex);
            Topic topic = TopicParser.parseTopic(cursor.getString(topicIndex));
            User user = UserParser.parseUser(cursor.getString(userIndex));
            int isLike = cursor.getInt(isLikeIndex);
            List<Comment> hotComments = CommentListParser.parseCommentList(cursor.getString(hotCommentsIndex));
            Video video = VideoParser.parseVideo(cursor.getString(videoIndex));
            String timeStr = cursor.getString(timeStrIndex);
            ShareInfo shareInfo = ShareInfoParser.parseShareInfo(cursor.getString(shareInfoIndex));
            int cate = cursor.getInt(cateIndex);
            int tag = cursor.getInt(tagIndex);
            String topicId = cursor.getString(topicIdIndex);
            int temp = cursor.getInt(tempIndex);
            String userId = cursor.getString(userIdIndex);
            // Argument order must follow the Post constructor. Many neighbouring arguments share
            // int or String types, so a swap would still compile.
            result.add(new Post(generatedId, id, commentCount, comments, createTime, images, likeCount, shareCount, text, topic, user, isLike, hotComments, video, timeStr, shareInfo, cate, tag, topicId, temp, userId));
        }
        return result;
    }
}
