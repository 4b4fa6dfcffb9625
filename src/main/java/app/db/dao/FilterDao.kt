/*
 * All three calls suspend, so they must run inside a coroutine.
 */
package app.db.dao

import com.netease.meowcam.model.Filter

/**
 * collect_filter: the filters the user collected.
 */
interface FilterDao {
    suspend fun insert(filter: Filter)

    suspend fun cancelCollect(filterId: Int)

    suspend fun getCollectFilters(): List<Filter>
}
