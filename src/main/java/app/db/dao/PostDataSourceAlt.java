/*
 * Maps the rows of one page of the post table into Post objects for Room's limit/offset paging.
 * Its superclass issues the query with LIMIT and OFFSET for every page, calls convertRows on the
 * resulting cursor, and invalidates the source when the post table changes. Text columns holding
 * nested structures are turned back into lists and objects by the parser helpers.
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

import java.util.ArrayList;
import java.util.List;

public class PostDataSourceAlt extends LimitOffsetDataSource<Post> {
    public PostDataSourceAlt(PostDataSourceAltFactory postDataSourceAltFactory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override // z3.u.t.a
    public List<Post> convertRows(Cursor cursor) {
        // Resolving positions before the loop keeps per-row work to plain getters. A missing
        // column throws IllegalArgumentException from getColumnIndexOrThrow.
        int generatedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generatedId");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
        int commentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
        int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        int imagesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "images");
        int likeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
        int shareCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareCount");
        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        int topicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
        int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
        int isLikeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLike");
        // This lookup uses the literal hot_comments, which differs in style from the camel-case
        // names around it.
        int hotCommentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comments");
        int videoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video");
        int timeStrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
        int shareInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareInfo");
        int cateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
        int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
        int topicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topicId");
        int tempIndex = CursorUtil.getColumnIndexOrThrow(cursor, "temp");
        int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        // The list starts at the cursor's row count, the size of this page.
        ArrayList result = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // A NULL generatedId stays null. Columns read with primitive getters carry no such
            // check.
            Long generatedId = cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex));
            String id = cursor.getString(idIndex);
            int commentCount = cursor.getInt(commentCountIndex);
            // comments and hot_comments hold JSON lists that CommentListParser turns into Comment
            // lists.
            List<Comment> comments = CommentListParser.parseCommentList(cursor.getString(commentsIndex));
            long createTime = cursor.getLong(createTimeIndex);
            List<PostImage> images = PostImageListParser.parsePostImageList(cursor.getString(imagesIndex));
            int likeCount = cursor.getInt(likeCountIndex);
            int shareCount = cursor.getInt(shareCountIndex);
            String text = cursor.getString(textIndex);
            // Each nested single object (topic, user, video, share info) is rebuilt by its own
            // parser from one text column.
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
            // Post's constructor takes 21 positional values, and this order must track any change
            // to its signature.
            result.add(new Post(generatedId, id, commentCount, comments, createTime, images, likeCount, shareCount, text, topic, user, isLike, hotComments, video, timeStr, shareInfo, cate, tag, topicId, temp, userId));
        }
        return result;
    }
}
