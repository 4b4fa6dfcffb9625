package app.db.dao;

import android.database.Cursor;

import com.netease.meowcam.model.PetFollower;

import java.util.ArrayList;
import java.util.List;

import z3.u.k;
import z3.u.m;

/**
 * Paged source that maps pet_follower rows to PetFollower objects.
 */
public class PetFollowerDataSource extends z3.u.t.a<PetFollower> {
    public PetFollowerDataSource(PetFollowerDataSourceFactory factory, k database, m query, boolean inTransaction, String... tables) {
        super(database, query, inTransaction, tables);
    }

    @Override
    public List<PetFollower> k(Cursor cursor) {
        int avatarIndex = y3.a.a.b.a.F(cursor, "avatar");
        int idIndex = y3.a.a.b.a.F(cursor, "id");
        int nicknameIndex = y3.a.a.b.a.F(cursor, "nickname");
        int petsNumIndex = y3.a.a.b.a.F(cursor, "petsNum");
        int petIdIndex = y3.a.a.b.a.F(cursor, "petId");
        int belongPetIdIndex = y3.a.a.b.a.F(cursor, "belongPetId");
        ArrayList followers = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // Constructor arguments follow the same column order as the insert in
            // PetFollowerDaoImpl. The id column holds the value that insert took from followerId.
            followers.add(new PetFollower(cursor.getString(avatarIndex), cursor.getString(idIndex), cursor.getString(nicknameIndex), cursor.getInt(petsNumIndex), cursor.getString(petIdIndex), cursor.getString(belongPetIdIndex)));
        }
        return followers;
    }
}
