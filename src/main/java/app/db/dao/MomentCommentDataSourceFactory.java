package app.db.dao;

import com.netease.meowcam.model.MomentComment;

public class MomentCommentDataSourceFactory extends z3.s.e.a<Integer, MomentComment> {
    public final z3.u.m query;
    public final MomentCommentDaoImpl dao;

    public MomentCommentDataSourceFactory(MomentCommentDaoImpl dao, z3.u.m query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public z3.s.e<Integer, MomentComment> a() {
        return new MomentCommentRowMapper(this, dao.__db, query, false, "moment_comment");
    }
}
