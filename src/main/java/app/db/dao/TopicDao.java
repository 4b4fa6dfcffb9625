/*
 * Two batch inserts, an update that returns an int, deletion by id or by cate, a lookup by id that
 * returns a list, and a paging factory per cate.
 */
package app.db.dao;

import androidx.paging.DataSource;

import com.netease.meowcam.model.Topic;

import java.util.List;

/**
 * topic: the cached topics, per cate.
 */
public interface TopicDao {
    void insertAll(List<Topic> list);

    void insert(List<Topic> list);

    int update(Topic topic);

    void deleteById(String topicId);

    void deleteByCate(int cate);

    List<Topic> topicById(String topicId);

    DataSource.Factory<Integer, Topic> topicsByCate(int cate);
}
