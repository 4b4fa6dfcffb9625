/*
 * Comments are inserted in batches and removed per moment, per moment and parent comment, by id,
 * or as an entity. getCommentsById returns a list.
 */
package app.db.dao;

import com.netease.meowcam.model.MomentComment;

import java.util.List;

/**
 * moment_comment: the comments of a cat-time moment and their replies.
 */
public interface MomentCommentDao {
    void insertAll(List<MomentComment> comments);

    void deleteByMoment(String momentId);

    void deleteByMomentAndRef(String momentId, String refCommentId);

    void deleteById(String id);

    void delete(MomentComment comment);

    void update(MomentComment comment);

    List<MomentComment> getCommentsById(String id);
}
