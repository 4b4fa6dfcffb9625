package app.db.dao;

import com.netease.meowcam.model.Comment;

public class CommentPagingFactory extends z3.s.e.a<Integer, Comment> {
    public final z3.u.m query;
    public final CommentDaoImpl dao;

    public CommentPagingFactory(CommentDaoImpl dao, z3.u.m query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public z3.s.e<Integer, Comment> a() {
        return new CommentRowMapper(this, dao.__db, query, false, "comment");
    }
}
