package app.db.dao;

import com.netease.meowcam.model.FollowPetInfo;

public class FollowPetDataSourceFactory extends z3.s.e.a<Integer, FollowPetInfo> {
    public final FollowPetInfoDaoImpl database;
    public final z3.u.m query;

    public FollowPetDataSourceFactory(FollowPetInfoDaoImpl followPetInfoDaoImpl, z3.u.m query) {
        this.database = followPetInfoDaoImpl;
        this.query = query;
    }

    @Override // z3.s.e.a
    public z3.s.e a() {
        return new FollowPetDataSource(this, this.database.database, this.query, false, "following_pet");
    }
}
