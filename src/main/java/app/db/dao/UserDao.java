/*
 * Saves users in batches, updates or deletes one, and clears or queries rows per page and
 * refUserId.
 */
package app.db.dao;

import com.netease.meowcam.model.User;

import java.util.List;

/**
 * user: the users of follow lists, per list (page) and owner (refUserId).
 */
public interface UserDao {
    void saveUsers(List<User> list);

    void updateUser(User user);

    void delete(User user);

    /**
     * CatFollowFragment binds the list type as page, so page 0 is a following list and page 1 a
     * followers list.
     */
    void deleteByPage(int page, String refUserId);

    void deleteUnfollowedByPage(boolean page, String refUserId);

    List<User> queryUsers(int page, String refUserId, String id);
}
