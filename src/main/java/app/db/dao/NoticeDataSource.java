/*
 * Turns cursor rows of the notice table into Notice objects for Room's limit/offset paging and
 * parses the content and target columns from JSON. If a row's content or target does not parse to
 * an object, the whole page fails with a NullPointerException and the row is not skipped.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.netease.meowcam.model.Notice;
import com.netease.meowcam.model.NoticeContent;
import com.netease.meowcam.model.NoticeTarget;

import java.util.ArrayList;
import java.util.List;

import app.util.common.AppUtilsKt;

public class NoticeDataSource extends LimitOffsetDataSource<Notice> {
    /**
     * Room invalidates this source when any of the listed tables changes.
     */
    public NoticeDataSource(NoticeDataSourceFactory factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    // maps every cursor row to a notice; content and target must parse
    @Override
    public List<Notice> convertRows(Cursor cursor) {
        // Column indices are resolved by name once for the page.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int actionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "actionType");
        int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
        int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        // Presized to the number of rows in this page's cursor.
        ArrayList<Notice> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            String id = cursor.getString(idIndex);
            int actionType = cursor.getInt(actionTypeIndex);
            long time = cursor.getLong(timeIndex);
            String contentJson = cursor.getString(contentIndex);
            NoticeContent noticeContent = AppUtilsKt.fromJson(contentJson, NoticeContent.class);
            // The target column is read only after content has parsed, so a content failure throws
            // before target is looked at.
            if (noticeContent != null) {
                String targetJson = cursor.getString(targetIndex);
                NoticeTarget noticeTarget = AppUtilsKt.fromJson(targetJson, NoticeTarget.class);
                if (noticeTarget != null) {
                    String userId = cursor.getString(userIdIndex);
                    int type = cursor.getInt(typeIndex);
                    Notice notice = new Notice(id, actionType, time, noticeContent, noticeTarget, userId, type);
                    arrayList.add(notice);
                } else {
                    // Throwing here stops the loop, so rows already mapped for this page are
                    // discarded with it.
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        }
        return arrayList;
    }
}
