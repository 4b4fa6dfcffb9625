/*
 * Turns each page of comment-table rows into Comment objects for Room's limit/offset paging. The
 * superclass runs the bound query with LIMIT and OFFSET, hands each page's cursor to convertRows,
 * and watches the given tables so that a change invalidates the source and the paging library
 * reloads. JSON columns are decoded back into User objects and Comment lists by the parser
 * helpers, mirroring what CommentDaoImpl's insert writes.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.User;

import java.util.ArrayList;
import java.util.List;

public class CommentDataSource extends LimitOffsetDataSource<Comment> {
    public CommentDataSource(CommentDataSourceFactory commentDataSourceFactory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override // z3.u.t.a
    public List<Comment> convertRows(Cursor cursor) {
        // Column positions are resolved once per page rather than once per row. Each lookup throws
        // if the cursor lacks that column, so a schema missing any one of them fails the whole
        // page load.
        int generatedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generatedId");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int likeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
        int timeStrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
        int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
        int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        int isLikeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLike");
        int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
        int subCommentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subCommentCount");
        int subCommentsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subComments");
        int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        int replyUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "replyUser");
        int refCommentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refCommentId");
        int cateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
        int isReplyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
        int isFromHotCommentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromHotComment");
        int isLikeAnimIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLikeAnim");
        // The list is presized to the number of rows in this page's cursor.
        ArrayList result = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // isHot starts as null and is filled only when the column holds a value, keeping NULL
            // distinct from 0.
            Integer isHot = null;
            // generatedId is also boxed, and the isNull check keeps a NULL from turning into 0.
            Long generatedId = cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex));
            String id = cursor.getString(idIndex);
            int likeCount = cursor.getInt(likeCountIndex);
            String timeStr = cursor.getString(timeStrIndex);
            User user = UserParser.parseUser(cursor.getString(userIndex));
            long createTime = cursor.getLong(createTimeIndex);
            int isLike = cursor.getInt(isLikeIndex);
            String text = cursor.getString(textIndex);
            if (!cursor.isNull(isHotIndex)) {
                isHot = Integer.valueOf(cursor.getInt(isHotIndex));
            }
            int subCommentCount = cursor.getInt(subCommentCountIndex);
            // The sub-comment list comes from the JSON text that the insert wrote with toJson.
            List<Comment> subComments = CommentListParser.parseCommentList(cursor.getString(subCommentsIndex));
            String postId = cursor.getString(postIdIndex);
            User replyUser = UserParser.parseUser(cursor.getString(replyUserIndex));
            String refCommentId = cursor.getString(refCommentIdIndex);
            int cate = cursor.getInt(cateIndex);
            int isReply = cursor.getInt(isReplyIndex);
            int isFromHotComment = cursor.getInt(isFromHotCommentIndex);
            // Constructor arguments are positional and follow the insert's column order, with
            // isLikeAnim read inline as the eighteenth.
            result.add(new Comment(generatedId, id, likeCount, timeStr, user, createTime, isLike, text, isHot, subCommentCount, subComments, postId, replyUser, refCommentId, cate, isReply, isFromHotComment, cursor.getInt(isLikeAnimIndex)));
        }
        return result;
    }
}
