/*
 * Records one uploaded photo at a time and lists a user's records by user id.
 */
package app.db.dao;

import app.database.model.CloudPhoto;

import java.util.List;

/**
 * cloud_photo: the local photos already uploaded to cat time, per user.
 */
public interface CloudPhotoDao {
    void insert(CloudPhoto cloudPhoto);

    List<CloudPhoto> getCloudPhotoFromUserId(String userId);
}
