package app.topic.ui

import app.log.LoadCallback
import app.data.LoadResult
import com.netease.meowcam.model.Topic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicBoundaryCallback(
    private val owner: TopicBoundaryCallback2,
    private val topic: Topic
) : LoadCallback {

    override fun loadMore(loadCallback: LoadCallback.Callback?) {
        owner.scope.launch {
            loadMoreTopics(loadCallback)
        }
    }

    private suspend fun loadMoreTopics(requestCallback: LoadCallback.Callback?) {
        // Each attempt first publishes loading, and finally always clears owner.loading, even on
        // failure.
        owner.networkState.value = LoadResult.loading
        try {
            val rsp =
                when (owner.sourceType) {
                    // Source 0 pages by cursor, and any other source pages by this topic's
                    // updateTime.
                    0 ->
                        owner.apiService.loadTopics(owner.pageCursor, owner.pageSize).await()
                    else ->
                        owner.apiService.loadTopicsByTime(topic.updateTime, owner.pageSize).await()
                }
            val data = rsp.data
            // A null data body still reports success and leaves networkState at loading.
            if (data != null) {
                val newItems = data.topics
                if (newItems.isEmpty()) {
                    owner.networkState.value = LoadResult.noMore
                } else {
                    // Inserts run on the IO dispatcher inside one transaction before loaded is
                    // published.
                    withContext(Dispatchers.IO) {
                        addTopics(newItems)
                    }
                    owner.networkState.value = LoadResult.loaded

                    // The cursor moves to the last topic's id only after a non-empty page is
                    // stored.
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

    private fun addTopics(list: List<Topic>) {
        owner.database.runInTransaction(Runnable {
            owner.database.topicDao().insertAll(list)
        })
    }
}
