package app.db.dao;

import android.database.Cursor;

import app.database.model.DetectedCatPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for detected_cat_photo: insert or replace, list all, and delete by photoId.
 */
public final class DetectedCatPhotoDaoImpl implements CacheRepository {

    public final z3.u.k database;

    public final z3.u.e<DetectedCatPhoto> insertAdapter;

    public final z3.u.p deleteStatement;

    public DetectedCatPhotoDaoImpl(z3.u.k database) {
        this.database = database;
        this.insertAdapter = new z3.u.e(database) {
            // SQL of the statement
            @Override
            public String b() {
                // OR REPLACE overwrites a row that conflicts on a unique key instead of failing
                // the insert.
                return "INSERT OR REPLACE INTO `detected_cat_photo` (`photoId`,`path`,`timestamp`) VALUES (?,?,?)";
            }

            // binds the entity's columns to the statement
            @Override
            public void d(z3.w.a.f.f statement, Object o) {
                DetectedCatPhoto value = (DetectedCatPhoto) o;
                // Bind positions 1 to 3 follow the column order in the SQL above.
                statement.a.bindLong(1,value.photoId);
                // A null path is bound as NULL, because bindString does not accept a null value.
                if (value.path == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2,value.path);
                }
                statement.a.bindLong(3,value.timestamp);
            }
        };
        this.deleteStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                return "DELETE FROM detected_cat_photo WHERE photoId = ?";
            }
        };
    }

    @Override
    public List<DetectedCatPhoto> getAll() {
        // Rows come highest photoId first. No rows gives an empty list.
        z3.u.m _statement = z3.u.m.h("SELECT * FROM detected_cat_photo ORDER BY photoId DESC", 0);
        database.b();
        Cursor _cursor = z3.u.u.b.a(database,_statement,false,null);
        try {
            int _cursorIndexOfPhotoId = y3.a.a.b.a.F(_cursor,"photoId");
            int _cursorIndexOfPath = y3.a.a.b.a.F(_cursor,"path");
            int _cursorIndexOfTimestamp = y3.a.a.b.a.F(_cursor,"timestamp");
            List<DetectedCatPhoto> _result = new ArrayList<DetectedCatPhoto>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DetectedCatPhoto _item;
                long _tmpPhotoId;
                _tmpPhotoId = _cursor.getLong(_cursorIndexOfPhotoId);
                String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item = new DetectedCatPhoto(_tmpPhotoId,_tmpPath,_tmpTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.x();
        }
    }

    @Override
    public void deleteById(long photoId) {
        database.b();
        z3.w.a.f.f _stmt = deleteStatement.a();
        _stmt.a.bindLong(1, photoId);
        database.c();
        try {
            // j() is reached only if the delete did not throw.
            _stmt.a();
            database.j();
        } finally {
            // Runs in finally, so every c() is matched by an e() even when the delete fails.
            database.e();
            deleteStatement.c(_stmt);
        }
    }
}
