/*
 * Creates a new UserDataSource for each paging generation, sharing the DAO's database and this one
 * query.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.User;

public class UserDataSourceFactory extends DataSource.Factory<Integer, User> {
    public final UserDaoImpl dao;
    public final RoomSQLiteQuery query;

    public UserDataSourceFactory(UserDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource create() {
        // Changes to the user table invalidate the source; false skips a wrapping transaction when
        // loading.
        return new UserDataSource(this, dao.database, this.query, false, "user");
    }
}
