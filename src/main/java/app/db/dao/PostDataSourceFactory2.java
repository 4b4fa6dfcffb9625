package app.db.dao;

import com.netease.meowcam.model.Post;

public class PostDataSourceFactory2 extends z3.s.e.a<Integer, Post> {

    public final PostDaoImpl dao;
    public final z3.u.m query;

    public PostDataSourceFactory2(PostDaoImpl dao, z3.u.m query) {
        super();
        this.dao = dao;
        this.query = query;
    }

    @Override
    public z3.s.e<Integer, Post> a() {
        return new PostRowMapper(this, dao.__db, query, false, "post");
    }
}
