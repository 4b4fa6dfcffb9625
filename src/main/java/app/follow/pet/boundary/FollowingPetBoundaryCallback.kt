/*
 * Keeps one user's cached pet rows filled from the server as the paged list reaches its edges. The
 * first load replaces that user's rows, and loads at the end go through ItemAtEndLoader, which
 * shares this object's offset, loading flag and LiveData.
 */
package app.follow.pet.boundary

import androidx.paging.PagedList
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.FollowPetInfo
import app.database.model.LoadResult
import app.db.dao.FollowPetInfoDaoImpl
import app.log.PagingLoader
import app.net.MeowApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowingPetBoundaryCallback(
        val apiService: MeowApi,
        val appDatabase: AppDatabase,
        val uiScope: CoroutineScope,
        var page: Int = 0,
        val pageSize: Int = 10,
        val userId: String = "",
        var loading: Boolean = false): PagedList.BoundaryCallback<FollowPetInfo>() {
    /**
     * Set after a successful first-page load; while it is true, onZeroItemsLoaded does nothing.
     */
    private var endReached = false
    private var loader = PagingLoader(uiScope)
    val emptyState = androidx.lifecycle.MutableLiveData<Boolean>()
    val loadState = androidx.lifecycle.MutableLiveData<LoadResult>()
    /**
     * Clears the offset and the end flag and swaps in a fresh loader before asking for the first
     * page again.
     */
    val resetAction = {
        page = 0
        endReached = false
        loader = PagingLoader(uiScope)
        onZeroItemsLoaded()
    }
    /**
     * Reads loader when invoked, so after a reset it retries on the new loader.
     */
    var retryFailed = { loader.retryAllFailed() }
    override fun onItemAtEndLoaded(itemAtEnd: FollowPetInfo) {
        // Skips the request while a load is running; the flag is cleared in the request's finally
        // block.
        if (!loading) {
            loading = true
            loader.runRequest(PagingLoader.LoadType.AFTER, ItemAtEndLoader(this))
        }
    }

    override fun onZeroItemsLoaded() {
        if (endReached) return
        loading = true
        page = 0
        loader.runRequest(PagingLoader.LoadType.INITIAL, object : PagingLoader.LoadCallback {
            override fun onItemAtEndRequested(callback: PagingLoader.LoadCallback.ResultCallback?) {
                uiScope.launch {
                    loadState.setValue(LoadResult.loading)
                    try {
                        val execute = apiService.getUserFollowingPets(userId, page, pageSize, 1).await()
                        execute.data?.let {
                            page += pageSize
                            it.list.forEach { item -> item.refUserId = userId }
                            // Replace this user's cached pets with the freshly loaded first page
                            withContext(Dispatchers.IO) { appDatabase.runInTransaction(Runnable {
                                (appDatabase.followPetInfoDao() as FollowPetInfoDaoImpl).deleteByRefUserId(userId)
                                (appDatabase.followPetInfoDao() as FollowPetInfoDaoImpl).insertAll(it.list) }) }
                            emptyState.setValue(it.list.isNullOrEmpty())
                        }
                        loadState.setValue(LoadResult.loaded)
                        callback?.onSuccess()
                        // Only reached on success, so a failed first load leaves the flag false
                        // and the first page can be asked for again.
                        endReached = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loadState.setValue(LoadResult.failed(e.message.toString()))
                        callback?.onFailure(e)
                    } finally {
                        loading = false
                    }
                }
            }
        })
    }
}
