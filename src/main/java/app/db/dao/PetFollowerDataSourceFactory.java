package app.db.dao;

import com.netease.meowcam.model.PetFollower;

import z3.u.m;

public class PetFollowerDataSourceFactory extends z3.s.e.a<Integer, PetFollower> {
    public final PetFollowerDaoImpl dao;
    public final m query;

    public PetFollowerDataSourceFactory(PetFollowerDaoImpl dao, m query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Each call builds a fresh PetFollowerDataSource over the same query, tagged with the
     * pet_follower table.
     */
    @Override
    public z3.s.e a() {
        return new PetFollowerDataSource(this, dao.database, this.query, false, "pet_follower");
    }
}
