/*
 * Fetches the next page of pets followed by the user held in the shared
 * FollowingPetBoundaryCallback and appends it to the cache without deleting earlier rows.
 */
package app.follow.pet.boundary

import app.database.model.LoadResult
import app.db.dao.FollowPetInfoDaoImpl
import app.log.PagingLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemAtEndLoader(private val boundaryCallback: FollowingPetBoundaryCallback) : PagingLoader.LoadCallback {
    override fun onItemAtEndRequested(callback: PagingLoader.LoadCallback.ResultCallback?) {
        boundaryCallback.uiScope.launch {
            boundaryCallback.loadState.setValue(LoadResult.loading)
            try {
                val execute = boundaryCallback.apiService.getUserFollowingPets(boundaryCallback.userId, boundaryCallback.page, boundaryCallback.pageSize, 1).await()
                val result = execute.data
                // A null data field leaves the offset and cache unchanged, so the same offset is
                // asked for next time.
                if (result != null) {
                    boundaryCallback.page += boundaryCallback.pageSize
                    result.list.forEach { item -> item.refUserId = boundaryCallback.userId }
                    withContext(Dispatchers.IO) { boundaryCallback.appDatabase.runInTransaction(Runnable { (boundaryCallback.appDatabase.followPetInfoDao() as FollowPetInfoDaoImpl).insertAll(result.list) }) }
                }
                // A null or empty list is reported as noMore; a list with items reports loaded.
                boundaryCallback.loadState.setValue(if (result?.list.isNullOrEmpty()) { LoadResult.noMore } else LoadResult.loaded)
                callback?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                boundaryCallback.loadState.setValue(LoadResult.failed(e.message.toString()))
                callback?.onFailure(e)
            } finally {
                // Clearing the flag here, on success or failure, lets onItemAtEndLoaded start the
                // next request.
                boundaryCallback.loading = false
            }
        }
    }
}
