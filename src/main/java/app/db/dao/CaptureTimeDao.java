/*
 * Inserts capture timestamps, counts rows since a time, and prunes rows older than a cutoff.
 */
package app.db.dao;

import app.database.model.CaptureTime;

/**
 * capture_time: one row per photo taken, for the recent-capture count.
 */
public interface CaptureTimeDao {
    void insert(CaptureTime captureTime);

    void deleteBefore(long timestamp);

    int countSince(long timestamp);
}
