/*
 * Clears entries, inserts them in batches, updates them, and deletes by id or by type.
 * dataSourceFactory pages through whatever rows the caller's prepared RoomSQLiteQuery selects.
 */
package app.db.dao;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.netease.meowcam.model.FollowApply;

import java.util.List;

/**
 * follow_apply: follow applications and notices about followed pets.
 */
public interface FollowApplyDao {
    void clearAll();

    void insertAll(List<FollowApply> list);

    void update(FollowApply followApply);

    void deleteById(String id);

    void deleteByType(int type);

    DataSource.Factory<Integer, FollowApply> dataSourceFactory(RoomSQLiteQuery query);
}
