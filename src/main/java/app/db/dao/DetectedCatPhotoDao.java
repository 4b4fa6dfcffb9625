/*
 * Reads every detected photo and deletes one by its numeric photo id.
 */
package app.db.dao;

import app.database.model.DetectedCatPhoto;

import java.util.List;

/**
 * detected_cat_photo: album photos in which a cat was found.
 */
public interface DetectedCatPhotoDao {
    List<DetectedCatPhoto> getAll();

    void deleteById(long photoId);
}
