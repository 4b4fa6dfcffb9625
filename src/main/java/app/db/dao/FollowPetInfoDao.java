/*
 * Deletion works per refUserId; resetMomentCount changes the count of a single pet by its id.
 */
package app.db.dao;

import com.netease.meowcam.model.FollowPetInfo;

import java.util.List;

/**
 * following_pet: the pets a user follows, per refUserId.
 */
public interface FollowPetInfoDao {
    void insertAll(List<FollowPetInfo> list);

    void deleteByRefUserId(String refUserId);

    void resetMomentCount(String petId);
}
