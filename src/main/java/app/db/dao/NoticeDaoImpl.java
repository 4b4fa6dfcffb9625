package app.db.dao;

import com.netease.meowcam.model.Notice;
import com.netease.meowcam.model.NoticeContent;
import com.netease.meowcam.model.NoticeTarget;

import java.util.List;

import app.util.common.AppUtilsKt;

/**
 * Stores notices. content and target are kept as JSON text columns.
 */
public final class NoticeDaoImpl implements NoticeDao {

    public final z3.u.k database;

    public final z3.u.e<Notice> insertAdapter;

    public final z3.u.p deleteByUserAndTypeStatement;

    public final z3.u.p deleteByIdStatement;

    public NoticeDaoImpl(z3.u.k database) {
        this.database = database;
        this.insertAdapter = new z3.u.e(database) {
            // SQL of the statement
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `notice` (`id`,`actionType`,`time`,`content`,`target`,`userId`,`type`) VALUES (?,?,?,?,?,?,?)";
            }

            // binds the entity's columns to the statement; content and target are stored as JSON
            @Override
            public void d(z3.w.a.f.f statement, Object o) {
                Notice value = (Notice) o;
                if (value.noticeId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, value.noticeId);
                }
                // actionType and type are ints widened to long for binding.
                statement.a.bindLong(2, (long) value.actionType);
                statement.a.bindLong(3, value.time);
                NoticeContent content = value.content;
                // A null JSON result is written as an empty string, never as NULL, so column 4
                // always holds text.
                String json = AppUtilsKt.toJsonObject(content);
                if (json == null) {
                    json = "";
                }
                statement.a.bindString(4, json);
                NoticeTarget target = value.target;
                json = AppUtilsKt.toJsonObject(target);
                // The target column follows the same rule: it is an empty string rather than NULL.
                if (json == null) {
                    json = "";
                }
                statement.a.bindString(5, json);
                if (value.userId == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, value.userId);
                }
                statement.a.bindLong(7, (long) value.type);
            }
        };
        this.deleteByUserAndTypeStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                return "DELETE FROM notice WHERE userId=? AND type=?";
            }
        };
        this.deleteByIdStatement = new z3.u.p(database) {
            // SQL of the statement
            @Override
            public String b() {
                return "DELETE FROM notice WHERE id=?";
            }
        };
    }

    @Override
    public void insertAll(List<Notice> list) {
        database.b();
        // The whole list is written between c() and e(). j() is reached only if every insert
        // succeeded.
        database.c();
        try {
            insertAdapter.e(list);
            database.j();
        } finally {
            // Runs in finally, so the block is always closed, even when an insert throws.
            database.e();
        }
    }

    @Override
    public void deleteByUserAndType(String userId, int type) {
        database.b();
        z3.w.a.f.f _stmt = deleteByUserAndTypeStatement.a();
        // A null userId is bound as NULL. userId=NULL is never true in SQL, so such a call deletes
        // nothing.
        if (userId == null) {
            _stmt.a.bindNull(1);
        } else {
            _stmt.a.bindString(1, userId);
        }
        _stmt.a.bindLong(2, (long) type);
        database.c();
        try {
            _stmt.a();
            database.j();
        } finally {
            database.e();
            // Runs in finally, after e(), whether or not the delete threw.
            deleteByUserAndTypeStatement.c(_stmt);
        }
    }

    @Override
    public void deleteById(String noticeId) {
        database.b();
        z3.w.a.f.f _stmt = deleteByIdStatement.a();
        // A null noticeId binds NULL, and id=NULL matches no row, so nothing is deleted.
        if (noticeId == null) {
            _stmt.a.bindNull(1);
        } else {
            _stmt.a.bindString(1, noticeId);
        }
        database.c();
        try {
            _stmt.a();
            database.j();
        } finally {
            database.e();
            deleteByIdStatement.c(_stmt);
        }
    }
}
