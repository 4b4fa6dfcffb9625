package app.db.dao;

import com.netease.meowcam.model.Post;

public class PostDataSourceFactory extends z3.s.e.a<Integer, Post> {
    public final PostDaoImpl database;
    public final z3.u.m query;

    public PostDataSourceFactory(PostDaoImpl postDaoImpl, z3.u.m query) {
        this.database = postDaoImpl;
        this.query = query;
    }

    @Override // z3.s.e.a
    public z3.s.e a() {
        return new PostDataSource(this, this.database.database, this.query, false, "post");
    }
}
