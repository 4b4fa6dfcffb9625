package app.db.dao;

import app.database.model.DetectedPhoto;

/**
 * Statements for detected_photo. The two insert adapters differ only in how they handle a
 * conflicting row.
 */
public final class DetectedPhotoDaoImpl implements DetectedPhotoDao {

    public final z3.u.k database;

    public final z3.u.e<DetectedPhoto> insertAdapter;

    public final z3.u.e<DetectedPhoto> insertIgnoreAdapter;

    public final z3.u.p deleteByIdStatement;

    public final z3.u.p deleteByDetectedStatement;

    public DetectedPhotoDaoImpl(z3.u.k database) {
        this.database = database;
        this.insertAdapter = new z3.u.e(database) {
            // SQL of the statement
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `detected_photo` (`photoId`,`path`,`timestamp`,`detected`) VALUES (?,?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void d(z3.w.a.f.f statement, Object o) {
                DetectedPhoto value = (DetectedPhoto) o;
                statement.a.bindLong(1, value.photoId);
                if (value.path == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.path);
                }
                statement.a.bindLong(3, value.timestamp);
                final int _tmp;
                // detected is stored as an integer: true becomes 1 and false becomes 0.
                _tmp = value.detected ? 1 : 0;
                statement.a.bindLong(4, _tmp);
            }
        };
        this.insertIgnoreAdapter = new z3.u.e(database) {
            // SQL of the statement
            @Override
            public String b() {
                // OR IGNORE keeps the existing conflicting row and silently drops the new one,
                // unlike the REPLACE adapter above.
                return "INSERT OR IGNORE INTO `detected_photo` (`photoId`,`path`,`timestamp`,`detected`) VALUES (?,?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void d(z3.w.a.f.f statement, Object o) {
                // Binding must stay identical to the replace adapter, because both SQL strings
                // list the same four columns in the same order.
                DetectedPhoto value = (DetectedPhoto) o;
                statement.a.bindLong(1, value.photoId);
                if (value.path == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.path);
                }
                statement.a.bindLong(3, value.timestamp);
                final int _tmp;
                _tmp = value.detected ? 1 : 0;
                statement.a.bindLong(4, _tmp);
            }
        };
        this.deleteByIdStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                return "DELETE FROM detected_photo WHERE photoId = ?";
            }
        };
        this.deleteByDetectedStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                // SQLite table names are case-insensitive, so detected_Photo is the same table as
                // detected_photo. The bound value should be 1 or 0, matching how detected is
                // written.
                return "DELETE FROM detected_Photo WHERE detected = ?";
            }
        };
    }
}
