/*
 * Maps pages of topic rows from Room's limit/offset paging into Topic objects. The paging
 * superclass supplies the cursor for each page and calls convertRows, which hands it to the static
 * mapRows so that a cursor from elsewhere can be mapped the same way. Six columns hold encoded
 * text that separate parsers rebuild into lists or objects, and recTopics nests further Topic
 * values inside each topic.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import com.netease.meowcam.model.Post;
import com.netease.meowcam.model.ShareInfo;
import com.netease.meowcam.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicDataSource extends LimitOffsetDataSource<Topic> {

    /**
     * Constructor for DataSource
     *
     * @param dataSourceFactory   the factory that created this data source; not used
     * @param query               to perform
     */
    public TopicDataSource(TopicDataSourceFactory dataSourceFactory, RoomDatabase db, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
        // inTransaction and tables go straight to the superclass, which uses tables to know when
        // to invalidate this source.
        super(db, query, inTransaction, tables);
    }

    @Override
    public List<Topic> convertRows(Cursor cursor) {
        return mapRows(cursor);
    }

    /**
     * The row mapping itself, also used by TopicDaoImpl.topicById.
     */
    public static List<Topic> mapRows(Cursor cursor) {

        // Indexes are looked up by name once per call, so the query's column order is free, but
        // all 19 columns must be present or getColumnIndexOrThrow throws.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        int discussCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discussCount");
        int viewCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
        int tagStylesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagStyles");
        int thumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int newPostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newPosts");
        int hotPostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hotPosts");
        // This index reads the column named pinnedPosts.
        int pinnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinnedPosts");
        int shareInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareInfo");
        int recTopicsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recTopics");
        int cateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cate");
        int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
        int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        int updateTimeStrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTimeStr");
        int latestPostDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latestPostDesc");
        int latestPostThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latestPostThumb");
        // Presized to the cursor's row count. The loop reads forward from wherever the cursor
        // stands, so a cursor that has already moved would skip rows.
        List<Topic> result = new ArrayList<>(cursor.getCount());

        while(cursor.moveToNext()) {
            final String id;
            id = cursor.getString(idIndex);
            final int type;
            type = cursor.getInt(typeIndex);
            final String description;
            description = cursor.getString(descriptionIndex);
            final int discussCount;
            discussCount = cursor.getInt(discussCountIndex);
            final int viewCount;
            viewCount = cursor.getInt(viewCountIndex);
            final List<Integer> tagStyles;
            // tagStyles is stored as text, and IntListConverter turns it into a list of ints.
            tagStyles = IntListConverter.stringToIntList(cursor.getString(tagStylesIndex));
            final String thumb;
            thumb = cursor.getString(thumbIndex);
            final String title;
            title = cursor.getString(titleIndex);
            final List<Post> newPosts;
            // newPosts, hotPosts and pinnedPosts share one parser, so all three columns use the
            // same stored post-list format.
            newPosts = PostListParser.parsePostList(cursor.getString(newPostsIndex));
            final List<Post> hotPosts;
            hotPosts = PostListParser.parsePostList(cursor.getString(hotPostsIndex));
            final List<Post> pinnedPosts;
            pinnedPosts = PostListParser.parsePostList(cursor.getString(pinnedIndex));
            final ShareInfo shareInfo;
            shareInfo = ShareInfoParser.parseShareInfo(cursor.getString(shareInfoIndex));
            final List<Topic> recTopics;
            // recTopics decodes into nested Topic values through TopicListParser, the same parser
            // CardDataSource uses for its topic lists.
            recTopics = TopicListParser.parseTopicList(cursor.getString(recTopicsIndex));
            final int cate;
            cate = cursor.getInt(cateIndex);
            final String ownerId;
            ownerId = cursor.getString(ownerIdIndex);
            final Long updateTime;
            // updateTime is a boxed Long, so a NULL column stays null; updateTimeStr is read
            // separately as text.
            if (cursor.isNull(updateTimeIndex)) {
                updateTime = null;
            }
            else {
                updateTime = cursor.getLong(updateTimeIndex);
            }
            final String updateTimeStr;
            updateTimeStr = cursor.getString(updateTimeStrIndex);
            final String latestPostDesc;
            latestPostDesc = cursor.getString(latestPostDescIndex);
            final String latestPostThumb;
            latestPostThumb = cursor.getString(latestPostThumbIndex);
            // Arguments follow the Topic constructor order; the three post lists share a type, so
            // swapping any two would still compile.
            Topic item = new Topic(id, type, description, discussCount, viewCount, tagStyles, thumb, title, newPosts, hotPosts, pinnedPosts, shareInfo, recTopics, cate, ownerId, updateTime, updateTimeStr, latestPostDesc, latestPostThumb);
            result.add(item);
        }
        return result;
    }
}
