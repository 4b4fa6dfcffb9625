/*
 * Fills the topic table from the network when the paged list backed by it reaches a boundary. An
 * empty list, or retryAction, starts an initial load that resets pageCursor and replaces the
 * cached topics of sourceType. Reaching the last item starts an after-load through
 * ItemAtEndCallback, which appends. Both loads run in scope, report through networkState, move
 * pageCursor to the last fetched topic's id and clear the shared loading flag when they finish.
 */
package app.topic.ui

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Topic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicBoundaryCallback(
    val apiService: MeowApi,
    val database: AppDatabase,
    val scope: CoroutineScope,
    val pageSize: Int,
    val sourceType : Int,
    var loading:Boolean = false
) : PagedList.BoundaryCallback<Topic>() {
    /**
     * It stays null until a non-empty page is stored, and onItemAtEndLoaded loads further pages
     * only once it is set, for every source type.
     */
    var pageCursor: String? = null

    val noMoreData = MutableLiveData<Boolean>()
    val networkState = MutableLiveData<LoadResult>()


    var boundaryLoader = PagingLoader(scope)

    /**
     * Installs a fresh PagingLoader before restarting the initial load; otherwise it matches
     * onZeroItemsLoaded.
     */
    val retryAction : () -> Unit = {
        boundaryLoader = PagingLoader(scope)
        pageCursor = null
        loading = true
        val callback = ZeroItemsCallback()
        boundaryLoader.runIfNotRunning(PagingLoader.RequestType.INITIAL, callback)
    }

    /**
     * Returns whatever retryAllFailed reports for the current loader.
     */
    var hasMoreCheck : () -> Boolean = {
        boundaryLoader.retryAllFailed()
    }


    override fun onItemAtEndLoaded(itemAtEnd: Topic) {
        val item : Topic = itemAtEnd

        // loading is set before the request and cleared only in the loaders' finally blocks, so
        // repeated end-of-list calls while a page is in flight start nothing.
        if (!loading && pageCursor != null){
            loading = true
            val callback = ItemAtEndCallback(this,item)
            boundaryLoader.runIfNotRunning(PagingLoader.RequestType.AFTER, callback)
        }
    }

    override fun onZeroItemsLoaded() {
        // Resetting the cursor makes a source-0 request start from an empty cursor, which is the
        // first page.
        pageCursor = null
        loading = true
        val callback = ZeroItemsCallback()
        boundaryLoader.runIfNotRunning(PagingLoader.RequestType.INITIAL, callback)
    }

    private inner class ZeroItemsCallback : PagingLoader.LoadCallback {
        override fun onLoadRequested(result: PagingLoader.LoadCallback.LoadResult?) {
            scope.launch {
                loadTopics(result)
            }
        }
    }

    private suspend fun loadTopics(result: PagingLoader.LoadCallback.LoadResult?) {
        // The values are set with setValue, which LiveData allows only on the main thread, so
        // scope must run there; only the transaction moves to Dispatchers.IO.
        networkState.value = LoadResult.loading
        try {
            val response = when(sourceType){
                0 -> apiService.getTopicList(pageCursor ?: "", pageSize).await()
                else ->  apiService.getDiscussionTopics(null, pageSize).await()
            }
            // A response without data changes no state except loading and is still recorded as a
            // success.
            if (response.data != null) {

                val data = response.data!!
                if(data.topics.isEmpty()){
                    noMoreData.value = true
                    networkState.value = LoadResult.noMore
                }else{
                    withContext(Dispatchers.IO){
                        database.runInTransaction(
                            ClearTopicsRunnable(this@TopicBoundaryCallback, data.topics)
                        )
                    }
                    noMoreData.value = false
                    networkState.value = LoadResult.loaded
                    // For example, topics with ids a, b, c leave the cursor at c for the next
                    // source-0 page.
                    pageCursor = data.topics.last().id
                }
            }
            result?.recordSuccess()
        }catch (e : Exception){
            e.printStackTrace()
            // The failure is recorded instead, so a retry reruns it.
            networkState.value = LoadResult.failed(e.message)
            result?.recordFailure(e)
        } finally {
            loading = false
        }
    }

    // Replaces the cached topics of this source with the freshly loaded ones in one transaction.
    private class ClearTopicsRunnable(private val topicBoundaryCallback: TopicBoundaryCallback,
                                      private val topics: List<Topic>) :Runnable{
        /**
         * Rows are deleted before cate is stamped, so only rows already stored under this source
         * are removed and the new rows survive.
         */
        override fun run() {
            topicBoundaryCallback.database.topicDao().deleteByCate(
                topicBoundaryCallback.sourceType
            )
            // Stored under the requested source, which topicsByCate reads back.
            topics.forEach { it.cate = topicBoundaryCallback.sourceType }
            topicBoundaryCallback.database.topicDao().insert(topics)
        }

    }
}

/**
 * Loads the next page of topics after [topic], the last one loaded (the AFTER request of
 * [TopicBoundaryCallback]).
 */
class ItemAtEndCallback(
    private val owner: TopicBoundaryCallback,
    private val topic: Topic
) : PagingLoader.LoadCallback {

    override fun loadMore(loadCallback: PagingLoader.LoadCallback.LoadResult?) {
        owner.scope.launch {
            loadMoreTopics(loadCallback)
        }
    }

    /**
     * Unlike the initial load, it leaves noMoreData alone, appends instead of replacing, and pages
     * sources other than 0 by the end item's updateTime.
     */
    private suspend fun loadMoreTopics(requestCallback: PagingLoader.LoadCallback.LoadResult?) {
        owner.networkState.value = LoadResult.loading
        try {
            val rsp =
                when (owner.sourceType) {
                    0 ->
                        owner.apiService.getTopicList(owner.pageCursor ?: "", owner.pageSize).await()
                    else ->
                        owner.apiService.getDiscussionTopics(topic.updateTime, owner.pageSize).await()
                }
            val data = rsp.data
            if (data != null) {
                val newItems = data.topics
                // An empty page reports noMore and keeps the cursor, so a later end-of-list call
                // asks for the same page again.
                if (newItems.isEmpty()) {
                    owner.networkState.value = LoadResult.noMore
                } else {
                    withContext(Dispatchers.IO) {
                        addTopics(newItems)
                    }
                    owner.networkState.value = LoadResult.loaded

                    owner.pageCursor = newItems.last().id
                }
            }
            requestCallback?.onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            owner.networkState.value = LoadResult.failed(e.message)
            requestCallback?.onError(e)
        } finally {
            owner.loading = false
        }
    }

    /**
     * Stamps each topic with sourceType so it joins that source's rows; runInTransaction blocks,
     * which is why the caller uses Dispatchers.IO.
     */
    private fun addTopics(list: List<Topic>) {
        owner.database.runInTransaction(Runnable {
            list.forEach { it.cate = owner.sourceType }
            owner.database.topicDao().insertAll(list)
        })
    }
}
