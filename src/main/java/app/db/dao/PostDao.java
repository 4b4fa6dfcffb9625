/*
 * Posts are inserted in batches and updated one at a time. They are deleted by tag, by topic with
 * tag and temp, by id, or by topic and user for one temp value. Drafts and published posts are
 * read as lists, and each topic gets paging factories with Integer keys for normal posts, for top
 * posts and for top posts across all tags.
 */
package app.db.dao;

import androidx.paging.DataSource;

import com.netease.meowcam.model.Post;

import java.util.List;

/**
 * post: the cached posts of topics (tag 1 new, 2 hot, 3 featured, 4 first featured) and the
 * drafts (temp 1) and posts being published (temp 2).
 */
public interface PostDao {
    void insertPosts(List<Post> data);

    void updatePost(Post post);

    void deleteByTag(int tag);

    void deleteByTopicTagAndTemp(String topicId, int tag, int temp);

    void deleteById(String id);

    void deleteByTopicAndUser(String topicId, String userId, int temp);

    void updateUser(String user, String userId);

    List<Post> getPostsById(String id);

    List<Post> getPublishedPosts();

    List<Post> getPublishedPostsByUser(String userId);

    List<Post> getTempPosts(String topicId);

    DataSource.Factory<Integer, Post> normalPostsByTopic(String topicId);

    /** The community square's recommended posts (tag 0), in the server's order. */
    DataSource.Factory<Integer, Post> recPosts();

    DataSource.Factory<Integer, Post> topPostsByTopic(String topicId);

    DataSource.Factory<Integer, Post> topPostsWithAllTagsByTopic(String topicId);
}
