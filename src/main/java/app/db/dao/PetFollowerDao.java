/*
 * Followers are inserted in batches and deleted either all at once for a pet or one at a time by
 * id within a pet.
 */
package app.db.dao;

import com.netease.meowcam.model.PetFollower;

import java.util.List;

/**
 * pet_follower: the followers of each pet (belongPetId).
 */
public interface PetFollowerDao {
    void insertAll(List<PetFollower> list);

    void deleteByBelongPetId(String belongPetId);

    void deleteByIdAndBelongPetId(String id, String belongPetId);
}
