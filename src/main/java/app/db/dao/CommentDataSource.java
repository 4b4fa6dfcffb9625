package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.User;

import java.util.ArrayList;
import java.util.List;

public class CommentDataSource extends z3.u.t.a<Comment> {
    public CommentDataSource(CommentDataSourceFactory commentDataSourceFactory, z3.u.k database, z3.u.m query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override // z3.u.t.a
    public List<Comment> k(Cursor cursor) {
        // Column indexes are computed once and reused. The names match the columns written by
        // CommentDaoImpl's insert.
        int generatedIdIndex = y3.a.a.b.a.F(cursor, "generatedId");
        int idIndex = y3.a.a.b.a.F(cursor, "id");
        int likeCountIndex = y3.a.a.b.a.F(cursor, "likeCount");
        int timeStrIndex = y3.a.a.b.a.F(cursor, "timeStr");
        int userIndex = y3.a.a.b.a.F(cursor, "user");
        int createTimeIndex = y3.a.a.b.a.F(cursor, "createTime");
        int isLikeIndex = y3.a.a.b.a.F(cursor, "isLike");
        int textIndex = y3.a.a.b.a.F(cursor, "text");
        int isHotIndex = y3.a.a.b.a.F(cursor, "isHot");
        int subCommentCountIndex = y3.a.a.b.a.F(cursor, "subCommentCount");
        int subCommentsIndex = y3.a.a.b.a.F(cursor, "subComments");
        int postIdIndex = y3.a.a.b.a.F(cursor, "postId");
        int replyUserIndex = y3.a.a.b.a.F(cursor, "replyUser");
        int refCommentIdIndex = y3.a.a.b.a.F(cursor, "refCommentId");
        int cateIndex = y3.a.a.b.a.F(cursor, "cate");
        int isReplyIndex = y3.a.a.b.a.F(cursor, "isReply");
        int isFromHotCommentIndex = y3.a.a.b.a.F(cursor, "isFromHotComment");
        int isLikeAnimIndex = y3.a.a.b.a.F(cursor, "isLikeAnim");
        ArrayList result = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // Stays null when the isHot column is NULL, mirroring the bindNull on insert.
            Integer isHot = null;
            Long generatedId = cursor.isNull(generatedIdIndex) ? null : Long.valueOf(cursor.getLong(generatedIdIndex));
            String id = cursor.getString(idIndex);
            int likeCount = cursor.getInt(likeCountIndex);
            String timeStr = cursor.getString(timeStrIndex);
            // user and replyUser are JSON text written by toJsonObject and rebuilt by
            // UserParser.parseUser.
            User user = UserParser.parseUser(cursor.getString(userIndex));
            long createTime = cursor.getLong(createTimeIndex);
            int isLike = cursor.getInt(isLikeIndex);
            String text = cursor.getString(textIndex);
            if (!cursor.isNull(isHotIndex)) {
                isHot = Integer.valueOf(cursor.getInt(isHotIndex));
            }
            int subCommentCount = cursor.getInt(subCommentCountIndex);
            // subComments is a JSON list, so each row can hold nested Comment objects parsed from
            // text.
            List<Comment> subComments = CommentListParser.parseCommentList(cursor.getString(subCommentsIndex));
            String postId = cursor.getString(postIdIndex);
            User replyUser = UserParser.parseUser(cursor.getString(replyUserIndex));
            String refCommentId = cursor.getString(refCommentIdIndex);
            int cate = cursor.getInt(cateIndex);
            int isReply = cursor.getInt(isReplyIndex);
            int isFromHotComment = cursor.getInt(isFromHotCommentIndex);
            // isLikeAnim is read inline as the last constructor argument. The order must match the
            // Comment constructor.
            result.add(new Comment(generatedId, id, likeCount, timeStr, user, createTime, isLike, text, isHot, subCommentCount, subComments, postId, replyUser, refCommentId, cate, isReply, isFromHotComment, cursor.getInt(isLikeAnimIndex)));
        }
        return result;
    }
}
