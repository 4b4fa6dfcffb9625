/*
 * Notices are cleared per user and type, deleted one at a time by id, inserted in batches, and
 * paged per user and type with Integer keys.
 */
package app.db.dao;

import androidx.paging.DataSource;

import com.netease.meowcam.model.Notice;

import java.util.List;

/**
 * notice: the notices of a user, per type.
 */
public interface NoticeDao {
    void insertAll(List<Notice> list);

    void deleteByUserAndType(String userId, int type);

    void deleteById(String noticeId);

    DataSource.Factory<Integer, Notice> getNotices(String userId, int type);
}
