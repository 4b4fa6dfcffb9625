package app.db.dao;

import app.util.common.AppUtilsKt;

import com.netease.meowcam.model.FollowApply;

import java.util.List;

import z3.u.d_2;
import z3.u.e;
import z3.u.k;
import z3.u.p;
import z3.w.a.f.f;

/**
 * Writes follow_apply rows. appliedPet, applyUser and extraInfo are stored as JSON text; the other
 * fields are plain columns.
 */
public final class FollowApplyDaoImpl implements FollowApplyDao {
    public final k database;
    public final p clearStatement;
    public final p deleteByIdStatement;
    public final p deleteByTypeStatement;
    public final e<FollowApply> insertAdapter;
    public final d_2<FollowApply> updateAdapter;

    public FollowApplyDaoImpl(k database) {
        this.database = database;
        this.insertAdapter = new e<FollowApply>(database) {
            @Override
            public void d(f statement, FollowApply followApply) {
                // Positions 1 to 6 follow the column order in the INSERT text below, so changing
                // one side means changing the other.
                String id = followApply.id;
                if (id == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, id);
                }
                long time = followApply.time;
                statement.a.bindLong(2, time);
                // A null from the JSON conversion is bound as SQL NULL rather than as text.
                String appliedPetJson = AppUtilsKt.toJsonObject(followApply.appliedPet);
                if (appliedPetJson == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, appliedPetJson);
                }
                long type = followApply.type;
                statement.a.bindLong(4, type);
                String applyUserJson = AppUtilsKt.toJsonObject(followApply.applyUser);
                if (applyUserJson == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, applyUserJson);
                }
                String extraInfoJson = AppUtilsKt.toJsonObject(followApply.extraInfo);
                if (extraInfoJson == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, extraInfoJson);
                }
            }

            @Override
            public String b() {
                // With OR REPLACE, a row that clashes on a unique constraint replaces the stored
                // row instead of failing.
                return "INSERT OR REPLACE INTO `follow_apply` (`id`,`time`,`appliedPet`,`type`,`applyUser`,`extraInfo`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new d_2<FollowApply>(database) {
            @Override
            public void d(f statement, FollowApply followApply) {
                String id = followApply.id;
                if (id == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, id);
                }
                long time = followApply.time;
                statement.a.bindLong(2, time);
                String appliedPetJson = AppUtilsKt.toJsonObject(followApply.appliedPet);
                if (appliedPetJson == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, appliedPetJson);
                }
                long type = followApply.type;
                statement.a.bindLong(4, type);
                String applyUserJson = AppUtilsKt.toJsonObject(followApply.applyUser);
                if (applyUserJson == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, applyUserJson);
                }
                String extraInfoJson = AppUtilsKt.toJsonObject(followApply.extraInfo);
                if (extraInfoJson == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, extraInfoJson);
                }
                // The id is bound a second time for the WHERE clause, so the row keeps its key. A
                // null id binds NULL, and id = NULL never matches, so nothing is updated.
                String whereId = followApply.id;
                if (whereId == null) {
                    statement.a.bindNull(7);
                } else {
                    statement.a.bindString(7, whereId);
                }
            }

            @Override
            public String b() {
                // With OR ABORT, a constraint clash undoes this statement and raises an error.
                return "UPDATE OR ABORT `follow_apply` SET `id` = ?,`time` = ?,`appliedPet` = ?,`type` = ?,`applyUser` = ?,`extraInfo` = ? WHERE `id` = ?";
            }
        };
        this.clearStatement = new p(database) {
            @Override
            public String b() {
                return "delete from follow_apply";
            }
        };
        this.deleteByIdStatement = new p(database) {
            @Override
            public String b() {
                return "delete from follow_apply where id=?";
            }
        };
        this.deleteByTypeStatement = new p(database) {
            @Override
            public String b() {
                return "delete from follow_apply where type=?";
            }
        };
    }

    @Override
    public void clearAll() {
        this.database.b();
        // The statement taken from clearStatement is handed back to it in finally, whether or not
        // the delete threw.
        f statement = this.clearStatement.a();
        this.database.c();
        try {
            statement.a();
            // j() is reached only when the delete returned normally; e() runs in finally either
            // way.
            this.database.j();
        } finally {
            this.database.e();
            this.clearStatement.c(statement);
        }
    }

    @Override
    public void insertAll(List<FollowApply> list) {
        this.database.b();
        this.database.c();
        try {
            // The whole list is written inside one c()/e() pair, and j() follows only when every
            // row was written.
            this.insertAdapter.e(list);
            this.database.j();
        } finally {
            this.database.e();
        }
    }
}
