/*
 * Fills the local follow-application table from the server whenever the paged list runs out of
 * items. onZeroItemsLoaded starts one initial load through PagingLoader, whose InitialLoadCallback
 * launches loadPage on uiScope. loadPage fetches the page at offset, rewrites the table in one
 * transaction on the IO dispatcher, and reports the outcome through stateLiveData and
 * loadingState. The shared loading flag stops overlapping requests, and loadPage clears it when it
 * ends.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.FollowApplyDaoImpl
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.FollowApply
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowApplyBoundaryCallback2(
    val apiService: MeowApi,
    val database: AppDatabase,
    @JvmField val uiScope: CoroutineScope,
    val pageSize: Int,
    var loading: Boolean = false
) : PagedList.BoundaryCallback<FollowApply>() {
    /**
     * Server offset for the next request; it is reset to 0 before the initial load and retries,
     * and each nonempty page advances it, so 0 becomes 20 after a 20-item page.
     */
    var offset = 0
    @JvmField
    val stateLiveData = MutableLiveData<LoadResult>()
    /**
     * Set to true after an empty page and false after a nonempty one.
     */
    val loadingState = MutableLiveData<Boolean>()
    /**
     * The first onZeroItemsLoaded that runs clears this, so later empty lists start no new initial
     * load from here.
     */
    @JvmField
    var needsInitialLoad = true
    val retryAction = { retry() }
    var retryAllAction = { retryAll() }
    @JvmField
    var pager = PagingLoader(uiScope)

    override fun onItemAtEndLoaded(itemAtEnd: FollowApply) {
        // Skips the request while another load is running.
        if (!loading) {
            loading = true
            pager.load(PagingLoader.RequestType.AFTER, FollowApplyBoundaryCallback(this))
        }
    }

    override fun onZeroItemsLoaded() {
        if (!needsInitialLoad || loading) {
            return
        }
        needsInitialLoad = false
        offset = 0
        loading = true
        pager.load(PagingLoader.RequestType.INITIAL, InitialLoadCallback())
    }

    // Fetches a page from the server and replaces the cached follow applications with it.
    private suspend fun loadPage(handler: PagingLoader.LoadCallback.Completion?) {
        stateLiveData.value = LoadResult.loading
        try {
            val response = apiService.getFollowApplyingList(offset, pageSize).await()
            // With null data the table and state stay unchanged, but the handler still completes.
            response.data?.let {
                val applies = it.items
                // An empty page still clears the table, so no stale rows remain.
                if (applies.isEmpty()) {
                    withContext(Dispatchers.IO) {
                        database.runInTransaction {
                            (database.followApplyDao() as FollowApplyDaoImpl).clearAll()
                        }
                    }
                    stateLiveData.value = LoadResult.loaded
                    loadingState.value = true
                } else {
                    withContext(Dispatchers.IO) {
                        database.runInTransaction {
                            (database.followApplyDao() as FollowApplyDaoImpl).clearAll()
                            (database.followApplyDao() as FollowApplyDaoImpl).insertAll(applies)
                        }
                    }
                    stateLiveData.value = LoadResult.loaded
                    loadingState.value = false
                    offset += applies.size
                }
            }
            handler?.complete()
        } catch (e: Exception) {
            e.printStackTrace()
            stateLiveData.value = LoadResult.failed(e.message)
            handler?.onFailure(e)
        } finally {
            // Runs after both success and failure, so later boundary calls are not blocked.
            loading = false
        }
    }

    private fun retry() {
        loading = true
        // Sets loading just as onZeroItemsLoaded does, then reloads from the first page, since
        // loadPage replaces the whole table with the page it fetches.
        offset = 0
        pager.retryFailed(InitialLoadCallback())
    }

    private fun retryAll() {
        pager.retryAllFailed()
    }

    inner class InitialLoadCallback : PagingLoader.LoadCallback {
        override fun onLoad(result: PagingLoader.LoadCallback.Completion?) {
            // MutableLiveData.setValue must run on the main thread, so loadPage's state updates
            // rely on uiScope's dispatcher.
            uiScope.launch { loadPage(result) }
        }
    }
}
