/*
 * Turns pages of comment rows into Comment objects for paged loading. The LimitOffsetDataSource
 * base class splits the query into pages and hands each page's cursor to convertRows. That method
 * finds each column by name once per page, then builds one Comment per row. JSON-like text columns
 * are parsed into nested users and sub-comment lists.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.model.User;

import java.util.List;

/**
 * The base class counts the query's rows and loads each page with a limit and offset. When a table
 * listed in tableNames changes, it invalidates itself, and the factory then has to supply a new
 * instance.
 */
public class CommentRowMapper extends LimitOffsetDataSource<Comment> {

    public CommentRowMapper(CommentPagingFactory outerInstance, RoomDatabase sourceQuery, RoomSQLiteQuery 
            query, boolean inTransaction, String... tableNames) {
        // The factory argument is accepted but not stored. Only the database, the query, the
        // transaction flag and the watched table names reach the base class.
        super(sourceQuery, query, inTransaction, tableNames);
    }

    @Override
    public List<Comment> convertRows(Cursor cursor) {
        // Columns are found by name, so the order of columns in the SELECT does not matter. If the
        // query's result lacks any of these eighteen columns, getColumnIndexOrThrow throws before
        // any row is read.
        final int _cursorIndexOfGeneratedId = CursorUtil.getColumnIndexOrThrow(cursor, "generatedId");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
        final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(cursor, "isLike");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
        final int _cursorIndexOfSubCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "subCommentCount");
        final int _cursorIndexOfSubComments = CursorUtil.getColumnIndexOrThrow(cursor, "subComments");
        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(cursor, "replyUser");
        final int _cursorIndexOfRefCommentId = CursorUtil.getColumnIndexOrThrow(cursor, "refCommentId");
        final int _cursorIndexOfCate = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
        final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
        final int _cursorIndexOfIsFromHotComment = CursorUtil.getColumnIndexOrThrow(cursor, "isFromHotComment");
        final int _cursorIndexOfIsLikeAnim = CursorUtil.getColumnIndexOrThrow(cursor, "isLikeAnim");
        // The list is sized to the page's row count. The loop starts from the cursor's current
        // position, so a page with no rows returns an empty list.
        final List<Comment> _result = new java.util.ArrayList<Comment>(cursor.getCount());
        while(cursor.moveToNext()) {
            final Long _tmpGeneratedId;
            // generatedId is a nullable Long, so a NULL in the column stays null instead of being
            // read as a number.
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
            // The user column holds text, and UserParser turns that text into a User. replyUser is
            // handled the same way further down.
            _tmpUser = UserParser.parseUser(_tmp);
            final long _tmpCreateTime;
            _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
            final int _tmpIsLike;
            _tmpIsLike = cursor.getInt(_cursorIndexOfIsLike);
            final String _tmpText;
            _tmpText = cursor.getString(_cursorIndexOfText);
            final Integer _tmpIsHot;
            // Only generatedId and isHot check for NULL. The other int and long fields are read
            // directly with getInt or getLong.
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
            // The subComments column holds one text value for the whole list, and
            // CommentListParser turns it into a List of Comment.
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
            // The values are passed by position, so their order must match the parameter order of
            // Comment's constructor. If a field is added or moved in Comment, this call and the
            // index lookups above must change together.
            Comment _item = new Comment(_tmpGeneratedId,_tmpId,_tmpLikeCount,_tmpTimeStr,_tmpUser,_tmpCreateTime,_tmpIsLike,_tmpText,_tmpIsHot,_tmpSubCommentCount,_tmpSubComments,_tmpPostId,_tmpReplyUser,_tmpRefCommentId,_tmpCate,_tmpIsReply,_tmpIsFromHotComment,_tmpIsLikeAnim);
            _result.add(_item);
        }
        return _result;
    }
}
