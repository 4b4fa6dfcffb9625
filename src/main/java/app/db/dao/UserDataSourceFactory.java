package app.db.dao;

import com.netease.meowcam.model.User;

import z3.u.m;

public class UserDataSourceFactory extends z3.s.e.a<Integer, User> {
    public final UserDaoImpl dao;
    public final m query;

    public UserDataSourceFactory(UserDaoImpl dao, m query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Each call builds a fresh UserDataSource over the same query, tagged with the user table.
     */
    @Override
    public z3.s.e a() {
        return new UserDataSource(this, dao.database, this.query, false, "user");
    }
}
