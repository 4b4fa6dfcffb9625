/*
 * Inserts a bokeh task, deletes one by its file path, and reads all of them at once.
 */
package app.db.dao;

import java.util.List;

/**
 * bokeh_task: the bokeh jobs waiting for BokehService.
 */
public interface BokehTaskDao {
    void insert(BokehTask bokehTask);

    void delete(String filePath);

    List<BokehTask> getAllTasksList();
}
