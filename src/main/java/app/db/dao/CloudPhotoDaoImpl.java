package app.db.dao;

import app.database.model.CloudPhoto;

import z3.u.e;
import z3.u.k;
import z3.w.a.f.f;

/**
 * Writes cloud_photo rows one at a time through insert.
 */
public final class CloudPhotoDaoImpl implements CloudPhotoDao {
    public final k database;
    public final e<CloudPhoto> insertAdapter;

    public CloudPhotoDaoImpl(k database) {
        this.database = database;
        this.insertAdapter = new e<CloudPhoto>(database) {
            @Override
            public void d(f statement, CloudPhoto cloudPhoto) {
                String userId = cloudPhoto.userId;
                if (userId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, userId);
                }
                String photoPath = cloudPhoto.photoPath;
                if (photoPath == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, photoPath);
                }
                // id is a nullable Long bound last, at position 3, to match the column order in
                // the INSERT text. A null id binds SQL NULL.
                Long id = cloudPhoto.id;
                if (id == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindLong(3, id.longValue());
                }
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `cloud_photo` (`userId`,`photoPath`,`id`) VALUES (?,?,?)";
            }
        };
    }

    @Override
    public void insert(CloudPhoto cloudPhoto) {
        this.database.b();
        this.database.c();
        try {
            // j() follows only when the insert returned normally; e() runs in finally either way.
            this.insertAdapter.f(cloudPhoto);
            this.database.j();
        } finally {
            this.database.e();
        }
    }
}
