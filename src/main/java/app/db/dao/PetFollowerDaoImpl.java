package app.db.dao;

import com.netease.meowcam.model.PetFollower;

import java.util.List;

import z3.u.e;
import z3.u.k;
import z3.u.p;
import z3.w.a.f.f;

/**
 * Stores followers per pet. belongPetId is the key that both delete statements filter on.
 */
public final class PetFollowerDaoImpl implements PetFollowerDao {
    public final k database;
    public final p deleteByBelongPetIdStatement;
    public final p deleteByIdAndBelongPetIdStatement;
    public final e<PetFollower> insertAdapter;

    public PetFollowerDaoImpl(k database) {
        this.database = database;
        this.insertAdapter = new e<PetFollower>(database) {
            @Override
            public void d(f statement, PetFollower petFollower) {
                String avatar = petFollower.avatar;
                if (avatar == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, avatar);
                }
                // The model field followerId is written to the column named id, not to petId.
                String followerId = petFollower.followerId;
                if (followerId == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, followerId);
                }
                String nickname = petFollower.nickname;
                if (nickname == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, nickname);
                }
                long petsNum = petFollower.petsNum;
                statement.a.bindLong(4, petsNum);
                String petId = petFollower.petId;
                if (petId == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindString(5, petId);
                }
                String belongPetId = petFollower.belongPetId;
                if (belongPetId == null) {
                    statement.a.bindNull(6);
                } else {
                    statement.a.bindString(6, belongPetId);
                }
            }

            @Override
            public String b() {
                // This column order sets positions 1 to 6 in d(). petsNum is the only value that
                // is not text.
                return "INSERT OR REPLACE INTO `pet_follower` (`avatar`,`id`,`nickname`,`petsNum`,`petId`,`belongPetId`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteByBelongPetIdStatement = new p(database) {
            @Override
            public String b() {
                // Removes every follower row of one pet.
                return "DELETE FROM pet_follower WHERE belongPetId = ?";
            }
        };
        this.deleteByIdAndBelongPetIdStatement = new p(database) {
            @Override
            public String b() {
                // Removes one follower from one pet only. A row with the same id under another
                // belongPetId stays.
                return "DELETE FROM pet_follower WHERE id = ? AND belongPetId = ?";
            }
        };
    }

    @Override
    public void insertAll(List<PetFollower> list) {
        this.database.b();
        this.database.c();
        try {
            // j() follows only when every row of the list was written; e() runs in finally either
            // way.
            this.insertAdapter.e(list);
            this.database.j();
        } finally {
            this.database.e();
        }
    }
}
