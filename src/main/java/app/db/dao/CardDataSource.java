/*
 * Turns one page of card rows from Room's limit/offset paging into Card objects. The superclass
 * runs the query for each page window and invalidates itself when the listed tables change. This
 * class supplies only the row mapping, and rebuilds the two list columns from their stored text.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.Card;
import com.netease.meowcam.model.ChildCard;
import com.netease.meowcam.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class CardDataSource extends LimitOffsetDataSource<Card> {

    /**
     * Constructor for DataSource
     *
     * @param dataSourceFactory   the factory that created this data source; not used
     * @param query               to perform
     */
    public CardDataSource(CardDataSourceFactory dataSourceFactory, RoomDatabase db, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        // inTransaction chooses whether each page load runs inside a transaction, and tables names
        // the tables whose changes invalidate this source.
        super(db, query, inTransaction, tables);
    }

    @Override
    public List<Card> convertRows(Cursor cursor) {

        // Column positions are looked up by name once per page, so the query may list columns in
        // any order, but getColumnIndexOrThrow throws if any of these eleven is missing.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int indexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "idx");
        int styleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "style");
        int pageTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pageTitle");
        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
        int videoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video");
        int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
        int topicListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topicList");
        int childCardListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "childCardList");
        // Presized to the cursor's row count, so the list does not grow while it fills.
        List<Card> result = new ArrayList<>(cursor.getCount());

        // Reads forward from the cursor's current position and adds one Card per row, keeping the
        // query's row order.
        while(cursor.moveToNext()) {
            final long id;
            id = cursor.getLong(idIndex);
            final long index;
            index = cursor.getLong(indexIndex);
            final int style;
            style = cursor.getInt(styleIndex);
            final String pageTitle;
            pageTitle = cursor.getString(pageTitleIndex);
            final String title;
            title = cursor.getString(titleIndex);
            final String description;
            description = cursor.getString(descriptionIndex);
            final String image;
            image = cursor.getString(imageIndex);
            final String video;
            video = cursor.getString(videoIndex);
            final String link;
            link = cursor.getString(linkIndex);
            final List<Topic> topicList;
            // topicList is decoded by TopicListParser, while childCardList goes through
            // AppUtilsKt.fromJsonList with ChildCard as the element type.
            topicList = TopicListParser.parseTopicList(cursor.getString(topicListIndex));
            final List<ChildCard> childCardList;
            childCardList = AppUtilsKt.fromJsonList(cursor.getString(childCardListIndex), ChildCard.class);
            // Arguments follow the Card constructor's order, from id to childCardList; the six
            // text fields share a type, so swapping two would compile but put values in the wrong
            // fields.
            Card item = new Card(id, index, style, pageTitle, title, description, image, video, link, topicList, childCardList);
            result.add(item);
        }
        return result;
    }
}
