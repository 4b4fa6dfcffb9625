/*
 * Creates a fresh PetFollowerDataSource over the DAO's database and the stored query each time
 * paging asks for one, for instance after the previous source was invalidated.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.PetFollower;

public class PetFollowerDataSourceFactory extends DataSource.Factory<Integer, PetFollower> {
    public final PetFollowerDaoImpl dao;
    public final RoomSQLiteQuery query;

    public PetFollowerDataSourceFactory(PetFollowerDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource create() {
        // Watches the pet_follower table; false loads pages without wrapping them in a
        // transaction.
        return new PetFollowerDataSource(this, dao.database, this.query, false, "pet_follower");
    }
}
