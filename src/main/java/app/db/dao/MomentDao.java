/*
 * Clears cached moments per user and pet, inserts a batch, updates one moment, and reads the
 * moments that match an id.
 */
package app.db.dao;

import com.netease.meowcam.model.TimelineMoment;

import java.util.List;

/**
 * moment: the cached cat-time timeline of a pet.
 */
public interface MomentDao {
    void deleteByUserAndPet(String userId, String petId);

    List<TimelineMoment> getMomentsById(String id);

    void insertMoments(List<TimelineMoment> moments);

    void updateMoment(TimelineMoment moment);
}
