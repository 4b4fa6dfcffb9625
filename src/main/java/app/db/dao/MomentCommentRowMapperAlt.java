/*
 * Maps pages of moment_comment rows to MomentComment objects for sources built by
 * MomentCommentPagingFactory. convertRows repeats, step for step, the mapping in
 * MomentCommentRowMapper.mapRows instead of calling it. Any change to the columns or to
 * MomentComment's constructor has to be made in both places.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.MomentComment;
import com.netease.meowcam.model.User;

import java.util.List;

import app.util.common.AppUtilsKt;

/**
 * The base class splits the query into pages with a limit and offset and invalidates itself when
 * the listed tables change.
 */
public class MomentCommentRowMapperAlt extends LimitOffsetDataSource<MomentComment> {

    public MomentCommentRowMapperAlt(MomentCommentPagingFactory outerInstance, RoomDatabase sourceQuery, 
            RoomSQLiteQuery query, boolean inTransaction, String... tableNames) {
        // The factory argument is not kept. Only the arguments that LimitOffsetDataSource needs
        // are passed on.
        super(sourceQuery, query, inTransaction, tableNames);
    }

    @Override
    public List<MomentComment> convertRows(Cursor cursor) {
        // Each column is found once per page, by name rather than by position. If any column is
        // missing, the call throws before any row is built.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfMomentId = CursorUtil.getColumnIndexOrThrow(cursor, "momentId");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        final int _cursorIndexOfTimeStr = CursorUtil.getColumnIndexOrThrow(cursor, "timeStr");
        final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
        final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
        final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(cursor, "isLike");
        final int _cursorIndexOfSubCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "subCommentCount");
        final int _cursorIndexOfSubComments = CursorUtil.getColumnIndexOrThrow(cursor, "subComments");
        final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(cursor, "replyUser");
        final int _cursorIndexOfRefCommentId = CursorUtil.getColumnIndexOrThrow(cursor, "refCommentId");
        final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
        final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(cursor, "isReply");
        // The list is sized from the page's row count. A page with no rows comes back as an empty
        // list.
        final List<MomentComment> _result = new java.util.ArrayList<MomentComment>(cursor.getCount());
        while(cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = cursor.getString(_cursorIndexOfId);
            final String _tmpMomentId;
            _tmpMomentId = cursor.getString(_cursorIndexOfMomentId);
            final String _tmpText;
            _tmpText = cursor.getString(_cursorIndexOfText);
            final long _tmpCreateTime;
            _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpTimeStr;
            _tmpTimeStr = cursor.getString(_cursorIndexOfTimeStr);
            final User _tmpUser;
            final String _tmp;
            _tmp = cursor.getString(_cursorIndexOfUser);
            // The user text is converted by UserParser, and replyUser is converted the same way
            // below.
            _tmpUser = UserParser.parseUser(_tmp);
            final int _tmpLikeCount;
            _tmpLikeCount = cursor.getInt(_cursorIndexOfLikeCount);
            final int _tmpIsLike;
            _tmpIsLike = cursor.getInt(_cursorIndexOfIsLike);
            final int _tmpSubCommentCount;
            _tmpSubCommentCount = cursor.getInt(_cursorIndexOfSubCommentCount);
            final List<MomentComment> _tmpSubComments;
            final String _tmp_1;
            _tmp_1 = cursor.getString(_cursorIndexOfSubComments);
            // The sub-comment list is decoded from one JSON text column into MomentComment items.
            _tmpSubComments = AppUtilsKt.fromJsonList(_tmp_1, MomentComment.class);
            final User _tmpReplyUser;
            final String _tmp_2;
            _tmp_2 = cursor.getString(_cursorIndexOfReplyUser);
            _tmpReplyUser = UserParser.parseUser(_tmp_2);
            final String _tmpRefCommentId;
            _tmpRefCommentId = cursor.getString(_cursorIndexOfRefCommentId);
            final Integer _tmpIsHot;
            // A NULL isHot stays null, which lets callers tell "not set" apart from zero.
            if (cursor.isNull(_cursorIndexOfIsHot)) {
                _tmpIsHot = null;
            } else {
                _tmpIsHot = cursor.getInt(_cursorIndexOfIsHot);
            }
            final int _tmpIsReply;
            _tmpIsReply = cursor.getInt(_cursorIndexOfIsReply);
            // The arguments are positional and must follow MomentComment's constructor parameter
            // order.
            MomentComment _item = new MomentComment(_tmpId,_tmpMomentId,_tmpText,_tmpCreateTime,_tmpTimeStr,_tmpUser,_tmpLikeCount,_tmpIsLike,_tmpSubCommentCount,_tmpSubComments,_tmpReplyUser,_tmpRefCommentId,_tmpIsHot,_tmpIsReply);
            _result.add(_item);
        }
        return _result;
    }

}
