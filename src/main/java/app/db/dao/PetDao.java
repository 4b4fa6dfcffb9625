/*
 * Two write paths take lists of pets. Reads per user come either as observable LiveData or as a
 * plain list, and deletes work per user or per user and source. Follow state and moment counts are
 * updated for one pet at a time.
 */
package app.db.dao;

import androidx.lifecycle.LiveData;

import com.netease.meowcam.model.PetInfo;

import java.util.List;

/**
 * pet: the user's own pets (from 0) and the pets followed (from 1).
 */
public interface PetDao {
    void savePets(List<PetInfo> list);

    void insertPets(List<PetInfo> list);

    LiveData<List<PetInfo>> getPetsByUser(String userId);

    List<PetInfo> allMyPetsByUserId(String userId);

    void deleteByUserAndSource(String userId, long from);

    void deleteByUserId(String userId);

    void updateFollowStatus();

    void updateFollow(String petId, int followStatus, int followNum);

    void updateMomentNum(String petId);
}
