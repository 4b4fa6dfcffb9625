package app.db.dao;

/**
 * detected_photo: album photos already run through cat detection. No caller reaches it through
 * AppDatabase; DetectedPhotoDaoImpl holds its statements.
 */
public interface DetectedPhotoDao {
}
