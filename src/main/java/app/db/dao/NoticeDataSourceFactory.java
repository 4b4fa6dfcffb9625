/*
 * Each create call builds a new NoticeDataSource over the DAO's database field and the one stored
 * query, passing false for inTransaction along with the notice table name.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.Notice;

public class NoticeDataSourceFactory extends DataSource.Factory<Integer, Notice> {
    public final NoticeDaoImpl dao;
    public final RoomSQLiteQuery query;

    public NoticeDataSourceFactory(NoticeDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, Notice> create() {
        return new NoticeDataSource(this, dao.database, query, false, "notice");
    }
}
