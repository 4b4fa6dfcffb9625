package app.post.detail

import app.database.model.LoadResult
import app.log.PagingLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubCommentBoundaryCallback(private val repository: SubCommentBoundaryCallback2) : PagingLoader.LoadCallback {

    override fun onItemAtEndLoaded(loadResult: PagingLoader.LoadCallback.Callback?) {
        with(repository) {
            uiScope.launch {
                networkState.postValue(LoadResult.loading)
                try {
                    // subCommentCount is the offset, so each request continues after the replies
                    // already fetched.
                    val response = api.fetchSubCommentList(postId, commentId, subCommentCount).await()
                    response.data?.let {
                        parentComment.subCommentCount = it.total
                        if (it.comments.isEmpty()) {
                            networkState.postValue(LoadResult.noMore)
                        } else {
                            // Advance the offset by the page size, e.g. 20 held plus 10 returned
                            // makes the next request start at 30.
                            subCommentCount += it.comments.size
                            for (subComment in it.comments) {
                                subComment.isReply = 1
                            }
                            withContext(Dispatchers.IO) {
                                database.runInTransaction {
                                    database.commentDao().insertAll(it.comments)
                                }
                            }
                            networkState.postValue(LoadResult.loaded)
                        }
                    }
                    // Reached even when the response data is null, which reports success without
                    // posting a new network state.
                    loadResult?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    networkState.postValue(LoadResult.failed(e.message))
                    loadResult?.onError(e)
                } finally {
                    // Reset whether the request succeeds or fails.
                    loading = false
                }
            }
        }
    }
}
