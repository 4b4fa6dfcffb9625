/*
 * Pages one pet's photos for one date key from the network into a PositionalDataSource. Every
 * loaded page is kept in an ObservableList that the Factory hands to each source it builds. A
 * newly created source can therefore serve the cached items without another request.
 * withPlaceholders trims or pads each page against totalCount. A failed load queues a closure that
 * reruns the same load, and retryAllFailed drains that queue. networkState reports loading,
 * loaded, noMore or failed. save invalidates the source, so the paging library asks the Factory
 * for a new one, which then reads the cache.
 */
package app.dorlevik.review

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import androidx.paging.PositionalDataSource.LoadInitialCallback
import androidx.paging.PositionalDataSource.LoadInitialParams
import androidx.paging.PositionalDataSource.LoadRangeCallback
import androidx.paging.PositionalDataSource.LoadRangeParams
import app.log.Logger
import app.database.model.LoadResult
import app.net.MeowApi
import com.netease.meowcam.model.TimelinePhoto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CatPhotoDataSource(
    private val apiService: MeowApi,
    private val uiScope: CoroutineScope,
    private val petId: String,
    private val dateKey: Long,
    private var totalCount: Int,
    private val mCachedList: ObservableList<TimelinePhoto>
) : PositionalDataSource<TimelinePhoto>() {
    val networkState = MutableLiveData<LoadResult>()
    val initialLoading = MutableLiveData<Boolean>()
    private val retryCallbacks = mutableListOf<() -> Unit>()

    /**
     * Example with totalCount 50: if 40 items are cached and a page of 30 arrives, only the first
     * 10 are kept. With an empty cache, a page of 20 gets 30 empty photos appended to reach 50.
     * With totalCount 100, a full page of 30 is returned unchanged.
     */
    private fun withPlaceholders(data: List<TimelinePhoto>): List<TimelinePhoto> {
        if (data.size + mCachedList.size() >= totalCount) {
            return data.subList(0, totalCount - mCachedList.size())
        } else if (data.size < 30 && data.size + mCachedList.size() < totalCount) {
            // pad a short page with empty photos up to totalCount
            val placeholders = mutableListOf<TimelinePhoto>()
            for (i in data.size + mCachedList.size() until totalCount) {
                placeholders.add(TimelinePhoto())
            }
            return data + placeholders
        } else {
            return data
        }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<TimelinePhoto>) {
        networkState.value = LoadResult.loading
        // The position is used only on the network branch; the cached branch always starts at 0.
        val position = computeInitialLoadPosition(params, totalCount)
        // An empty cache fetches from offset 0; otherwise cached items are served from position 0
        // with no network call and no total count.
        if (mCachedList.items.isEmpty()) {
            // The fetch runs in uiScope, and the callback is completed from inside the coroutine
            // once the response arrives.
            uiScope.launch {
                try {
                    val response = apiService.getDailyPhotos(petId, dateKey, 0).await()
                    val data = withPlaceholders(response.data?.photos ?: listOf())
                    mCachedList.items.addAll(data)
                    mCachedList.notifyListeners()
                    callback.onResult(data, position, totalCount)
                    networkState.postValue(LoadResult.loaded)
                } catch (e: Exception) {
                    Logger.logError(e.message.toString())
                    // The retry reruns loadInitial with the same params and callback, so the
                    // original paging request is answered when the retry succeeds.
                    retryCallbacks.add { loadInitial(params, callback) }
                    networkState.postValue(LoadResult.failed(e.message))
                }
            }
        } else {
            callback.onResult(mCachedList.items.toList(), 0)
            networkState.value = LoadResult.loaded
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<TimelinePhoto>) {
        uiScope.launch {
            networkState.postValue(LoadResult.loading)
            try {
                // The offset is the requested start position; the page is added to the cache only
                // when it continues right after what is already held.
                val response = apiService.getDailyPhotos(petId, dateKey, params.startPosition).await()
                val data = withPlaceholders(response.data?.photos ?: listOf())
                // Example: with 40 items cached, a request starting at 40 extends the cache. A
                // request starting at 20 is not added to the cache but is still passed to the
                // callback.
                if (params.startPosition == mCachedList.size()) {
                    mCachedList.items.addAll(data)
                    mCachedList.notifyListeners()
                }
                // An empty page reports noMore; the callback is completed either way.
                if (data.isEmpty()) {
                    networkState.postValue(LoadResult.noMore)
                } else {
                    networkState.postValue(LoadResult.loaded)
                }
                callback.onResult(data)
            } catch (e: Exception) {
                // On retry, the same range and callback are requested again.
                retryCallbacks.add { loadRange(params, callback) }
                networkState.postValue(LoadResult.failed(e.message))
            }
        }
    }

    /**
     * The photos loaded so far (shared by every source over the same moment).
     */
    val photos: ObservableList<TimelinePhoto>
        get() = mCachedList

    /**
     * Makes the list reload from [photos] (after one was removed).
     */
    fun save() = invalidate()

    /**
     * Runs again the loads that failed.
     */
    fun retryAllFailed() {
        // The list is copied and cleared before the closures run. Loads that fail again then add
        // fresh closures to the empty list instead of changing the list being iterated.
        val callbacks = retryCallbacks.toList()
        retryCallbacks.clear()
        callbacks.forEach { it() }
    }

    class Factory(
        private val apiService: MeowApi,
        private val uiScope: CoroutineScope,
        private val petId: String,
        private val dateKey: Long,
        private var totalCount: Int,
        private val cachedList: ObservableList<TimelinePhoto>
    ) : DataSource.Factory<Int, TimelinePhoto>() {
        /**
         * Each new source is published here, so observers always reach the current source's
         * networkState, retryAllFailed and save.
         */
        val sourceLiveData = MutableLiveData<CatPhotoDataSource>()

        override fun create(): DataSource<Int, TimelinePhoto> {
            // Every source gets the same cachedList, which is how the loaded photos survive
            // invalidation.
            val source = CatPhotoDataSource(apiService, uiScope, petId, dateKey, totalCount, cachedList)
            sourceLiveData.value = source
            return source
        }
    }
}
