/*
 * Loads the next page of a topic's posts for a paging loader. Run launches a coroutine in the view
 * model's UI scope, which picks the hot or new endpoint from sourceType and pages by the last seen
 * post id. It then stores the posts in the database and reports the outcome through networkState,
 * the optional callback and an analytics event.
 */
package app.topic.ui

import app.database.model.LoadResult
import app.log.Logger
import app.log.PagingLoader
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicDetailPostBoundaryCallback(viewModel: TopicPostBoundaryCallback
) : PagingLoader.LoadCallback {

    val vm = viewModel

    override fun run(callback: PagingLoader.LoadCallback.LoadResult?) {
        vm.uiScope.launch {
            loadPosts(callback)
        }
    }

    private suspend fun loadPosts(callback: PagingLoader.LoadCallback.LoadResult?) {
        try {
            vm.networkState.value = LoadResult.loading
            // The post tag picks the endpoint the next page is requested from
            val response = when (vm.sourceType) {
                // Before the first page lastPostId is null and is sent as an empty string.
                1 -> vm.apiService.getHotPosts(
                    vm.topicId,
                    vm.lastPostId ?: "",
                    vm.pageSize
                ).await()
                2 -> vm.apiService.getNewPosts(
                    vm.topicId,
                    vm.lastPostId ?: "",
                    vm.pageSize
                ).await()
                else -> throw IllegalArgumentException("post tag is invalid")
            }
            val data = response.data
            if (data != null) {
                if (data.posts.isNotEmpty()) {
                    // The last post's id becomes the cursor for the next request.
                    vm.lastPostId = data.posts.last().postId

                    // Stored rows carry which list and topic they were loaded for.
                    data.posts.forEach {
                        it.tag = vm.sourceType
                        it.topicId = vm.topicId
                    }
                    // Store the page off the main thread
                    withContext(Dispatchers.IO) {
                        // The whole page is inserted in one transaction.
                        vm.db.runInTransaction(
                            Runnable {
                                vm.db.postDao().insertPosts(data.posts)
                            }
                        )
                    }
                    vm.networkState.value = LoadResult.loaded
                } else {
                    vm.networkState.value = LoadResult.noMore
                }
            }
            // This also runs when data is null, leaving networkState at loading.
            callback?.onSuccess()

            // useMarkers picks a parameterless discuss event over a topic event carrying topic_id.
            if (vm.useMarkers) {
                Logger.logInfo("[report event] eventId discuss_detail_load params null")
                MobclickAgent.onEvent(vm.context, "discuss_detail_load")
            } else {
                val map: MutableMap<String, Any> = mutableMapOf()
                map["topic_id"] = vm.topicId
                Logger.logInfo("[report event] eventId topic_detail_load params $map")
                MobclickAgent.onEventObject(vm.context, "topic_detail_load", map)
            }

        } catch (e: Exception) {
            Logger.logError("my debug ${e.message}")
            e.printStackTrace()
            // Any exception, including an unknown sourceType, sets the failed state with its
            // message and is passed to the callback.
            vm.networkState.value = LoadResult.failed(e.message)
            callback?.onFailure(e)
        } finally {
            vm.loading = false
        }
    }

}
