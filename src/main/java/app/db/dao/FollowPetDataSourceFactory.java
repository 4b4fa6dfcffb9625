/*
 * Hands the paging library a new FollowPetDataSource over the same bound query each time it needs
 * one, for example after the previous source was invalidated by a change to following_pet.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.FollowPetInfo;

public class FollowPetDataSourceFactory extends DataSource.Factory<Integer, FollowPetInfo> {
    public final FollowPetInfoDaoImpl database;
    public final RoomSQLiteQuery query;

    public FollowPetDataSourceFactory(FollowPetInfoDaoImpl followPetInfoDaoImpl, RoomSQLiteQuery query) {
        this.database = followPetInfoDaoImpl;
        this.query = query;
    }

    @Override // z3.s.e.a
    public DataSource create() {
        // false leaves page loads unwrapped in a transaction, and "following_pet" is the table
        // watched for invalidation.
        return new FollowPetDataSource(this, this.database.database, this.query, false, "following_pet");
    }
}
