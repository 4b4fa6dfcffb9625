/*
 * Deletes comments by post, by parent comment or by id, inserts them in batches, and updates like
 * state in place. Post comments and replies are exposed as paging data sources keyed by Integer.
 */
package app.db.dao;

import androidx.paging.DataSource;

import com.netease.meowcam.model.Comment;

import java.util.List;

/**
 * comment: the comments of a post and their replies.
 */
public interface CommentDao {
    void deleteByPost(String postId);

    void deleteByRefCommentId(String refCommentId);

    void insertAll(List<Comment> list);

    void updateLike(String id, int isFromHotComment, int isLike, int likeCount, int isLikeAnim);

    void updateLikeAnim(String id, int isFromHotComment);

    void deleteById(String id);

    DataSource.Factory<Integer, Comment> commentsByPost(String postId);

    DataSource.Factory<Integer, Comment> subCommentsByRefId(String commentId);
}
