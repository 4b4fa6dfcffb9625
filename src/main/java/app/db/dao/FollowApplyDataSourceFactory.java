package app.db.dao;

import com.netease.meowcam.model.FollowApply;

import z3.u.m;

public class FollowApplyDataSourceFactory extends z3.s.e.a<Integer, FollowApply> {
    public final FollowApplyDaoImpl dao;
    public final m query;

    public FollowApplyDataSourceFactory(FollowApplyDaoImpl dao, m query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Each call builds a fresh FollowApplyDataSource over the same query, tagged with the
     * follow_apply table.
     */
    @Override
    public z3.s.e a() {
        return new FollowApplyDataSource(this, dao.database, this.query, false, "follow_apply");
    }
}
