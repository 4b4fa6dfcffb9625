/*
 * Each create call returns a new TopicDataSource over the DAO's database field and the shared
 * stored query, watching the topic table and loading outside a transaction.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Topic;

public class TopicDataSourceFactory extends DataSource.Factory<Integer, Topic> {
    public final TopicDaoImpl dao;
    public final RoomSQLiteQuery query;

    public TopicDataSourceFactory(TopicDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, Topic> create() {
        return new TopicDataSource(this, dao.database, query, false, "topic");
    }
}
