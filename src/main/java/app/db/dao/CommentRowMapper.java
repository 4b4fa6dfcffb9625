package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.User;

import java.util.List;

/**
 * Maps every remaining cursor row to a Comment, keeping cursor order, over 18 columns.
 */
public class CommentRowMapper extends z3.u.t.a<Comment> {

    public CommentRowMapper(CommentPagingFactory outerInstance, z3.u.k sourceQuery, z3.u.m 
            query, boolean inTransaction, String... tableNames) {
        super(sourceQuery, query, inTransaction, tableNames);
    }

    @Override
    public List<Comment> k(Cursor cursor) {
        // Indexes are computed once, before the loop, and the same 18 are reused for every row.
        final int _cursorIndexOfGeneratedId = y3.a.a.b.a.F(cursor, "generatedId");
        final int _cursorIndexOfId = y3.a.a.b.a.F(cursor, "id");
        final int _cursorIndexOfLikeCount = y3.a.a.b.a.F(cursor, "likeCount");
        final int _cursorIndexOfTimeStr = y3.a.a.b.a.F(cursor, "timeStr");
        final int _cursorIndexOfUser = y3.a.a.b.a.F(cursor, "user");
        final int _cursorIndexOfCreateTime = y3.a.a.b.a.F(cursor, "createTime");
        final int _cursorIndexOfIsLike = y3.a.a.b.a.F(cursor, "isLike");
        final int _cursorIndexOfText = y3.a.a.b.a.F(cursor, "text");
        final int _cursorIndexOfIsHot = y3.a.a.b.a.F(cursor, "isHot");
        final int _cursorIndexOfSubCommentCount = y3.a.a.b.a.F(cursor, "subCommentCount");
        final int _cursorIndexOfSubComments = y3.a.a.b.a.F(cursor, "subComments");
        final int _cursorIndexOfPostId = y3.a.a.b.a.F(cursor, "postId");
        final int _cursorIndexOfReplyUser = y3.a.a.b.a.F(cursor, "replyUser");
        final int _cursorIndexOfRefCommentId = y3.a.a.b.a.F(cursor, "refCommentId");
        final int _cursorIndexOfCate = y3.a.a.b.a.F(cursor, "cate");
        final int _cursorIndexOfIsReply = y3.a.a.b.a.F(cursor, "isReply");
        final int _cursorIndexOfIsFromHotComment = y3.a.a.b.a.F(cursor, "isFromHotComment");
        final int _cursorIndexOfIsLikeAnim = y3.a.a.b.a.F(cursor, "isLikeAnim");
        // Capacity is the row count, so adding never regrows the list.
        final List<Comment> _result = new java.util.ArrayList<Comment>(cursor.getCount());
        while(cursor.moveToNext()) {
            // generatedId and isHot are the two columns read through isNull. A NULL there becomes
            // null rather than a number.
            final Long _tmpGeneratedId;
            if (cursor.isNull(_cursorIndexOfGeneratedId)) {
                _tmpGeneratedId = null;
            } else {
                _tmpGeneratedId = cursor.getLong(_cursorIndexOfGeneratedId);
            }
            final String _tmpId;
            _tmpId = cursor.getString(_cursorIndexOfId);
            final int _tmpLikeCount;
            _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
            final String _tmpTimeStr;
            _tmpTimeStr = cursor.getString(_cursorIndexOfTimeStr);
            final User _tmpUser;
            final String _tmp;
            _tmp = cursor.getString(_cursorIndexOfUser);
            // user and replyUser are both JSON text decoded by UserParser.
            _tmpUser = UserParser.parseUser(_tmp);
            final long _tmpCreateTime;
            _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpIsLike;
            _tmpIsLike = cursor.getInt(_cursorIndexOfIsLike);
            final String _tmpText;
            _tmpText = cursor.getString(_cursorIndexOfText);
            final Integer _tmpIsHot;
            if (cursor.isNull(_cursorIndexOfIsHot)) {
                _tmpIsHot = null;
            } else {
                _tmpIsHot = cursor.getInt(_cursorIndexOfIsHot);
            }
            final int _tmpSubCommentCount;
            _tmpSubCommentCount = cursor.getInt(_cursorIndexOfSubCommentCount);
            final List<Comment> _tmpSubComments;
            final String _tmp_1;
            _tmp_1 = cursor.getString(_cursorIndexOfSubComments);
            // subComments is a JSON list decoded by the same parser as a post's comment lists, so
            // its elements are Comment.
            _tmpSubComments = CommentListParser.parseCommentList(_tmp_1);
            final String _tmpPostId;
            _tmpPostId = cursor.getString(_cursorIndexOfPostId);
            final User _tmpReplyUser;
            final String _tmp_2;
            _tmp_2 = cursor.getString(_cursorIndexOfReplyUser);
            _tmpReplyUser = UserParser.parseUser(_tmp_2);
            final String _tmpRefCommentId;
            _tmpRefCommentId = cursor.getString(_cursorIndexOfRefCommentId);
            final int _tmpCate;
            _tmpCate = cursor.getInt(_cursorIndexOfCate);
            final int _tmpIsReply;
            _tmpIsReply = cursor.getInt(_cursorIndexOfIsReply);
            final int _tmpIsFromHotComment;
            _tmpIsFromHotComment = cursor.getInt(_cursorIndexOfIsFromHotComment);
            final int _tmpIsLikeAnim;
            _tmpIsLikeAnim = cursor.getInt(_cursorIndexOfIsLikeAnim);
            // Arguments are positional. cate, isReply, isFromHotComment and isLikeAnim are
            // adjacent ints, so a swap compiles silently. Keep the Comment constructor's order.
            Comment _item = new Comment(_tmpGeneratedId,_tmpId,_tmpLikeCount,_tmpTimeStr,_tmpUser,_tmpCreateTime,_tmpIsLike,_tmpText,_tmpIsHot,_tmpSubCommentCount,_tmpSubComments,_tmpPostId,_tmpReplyUser,_tmpRefCommentId,_tmpCate,_tmpIsReply,_tmpIsFromHotComment,_tmpIsLikeAnim);
            _result.add(_item);
        }
        return _result;
    }
}
