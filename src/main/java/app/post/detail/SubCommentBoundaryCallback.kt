/*
 * Acts as a Paging boundary callback that loads the replies to one comment of a post from the
 * network into the local comment table. An empty paged list starts an INITIAL load through
 * PagingLoader that replaces every stored reply of the comment with the first page of 20. Reaching
 * the end of the list starts an AFTER load that appends the next page, offset by subCommentCount.
 * Both loads report through networkState and clear the loading flag when done, which holds back
 * further end-of-list requests.
 */
package app.post.detail

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.CommentDaoImpl
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Comment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubCommentBoundaryCallback(
        @JvmField
        val apiService: MeowApi,
        @JvmField
        val db: AppDatabase,
        @JvmField
        val uiScope: CoroutineScope,
        @JvmField
        val postId: String,
        @JvmField
        val commentId: String,
        @JvmField
        var loading: Boolean = false
) : PagedList.BoundaryCallback<Comment>() {

    private val commentDao: CommentDaoImpl
        get() = db.commentDao() as CommentDaoImpl

    /**
     * Counts the replies fetched so far and gives the offset of the next page: 20 after a full
     * first page, then 27 if the next page holds 7, and 0 again when the first page is empty.
     */
    @Volatile
    @JvmField
    var subCommentCount: Int = 0

    @JvmField
    var boundaryHelper: PagingLoader = PagingLoader(uiScope)

    /**
     * True after the first page came back empty, false when it had replies; a failed load leaves
     * it unchanged.
     */
    @JvmField
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField
    val networkState: MutableLiveData<LoadResult> = MutableLiveData()
    @JvmField
    val parentComment: MutableLiveData<Comment> = MutableLiveData()
    @JvmField
    val retryAction: () -> Unit = ResetCommentsAction(this)
    @JvmField
    var canRetry: () -> Boolean = RetryFailedReplies(this)

    override fun onItemAtEndLoaded(itemAtEnd: Comment) {
        // The flag holds off another AFTER request until the running one's finally block clears
        // it.
        if(!loading) {
            loading = true
            boundaryHelper.runIfNotRunning(
                    loadType = PagingLoader.LoadType.AFTER,
                    callback = ItemAtEndLoadCallback(this)
            )
        }
    }

    override fun onZeroItemsLoaded() {
        // Set without checking, so end-of-list events are ignored until zeroItemsLoad finishes.
        loading = true
        boundaryHelper.runIfNotRunning(
                loadType = PagingLoader.LoadType.INITIAL,
                callback = ZeroItemsLoadCallback(this)
        )
    }

    class ZeroItemsLoadCallback (
            private val owner: SubCommentBoundaryCallback
    ): PagingLoader.LoadCallback {
        override fun run(result: PagingLoader.LoadCallback.LoadResult?) {
            owner.uiScope.launch {
                owner.zeroItemsLoad(result)
            }
        }
    }

    /**
     * Writes LiveData with setValue, which must happen on the main thread, so this relies on
     * uiScope dispatching there.
     */
    internal suspend fun zeroItemsLoad(result: PagingLoader.LoadCallback.LoadResult?) {
        networkState.value = LoadResult.loading
        try {
            // If the response has no data, nothing is stored or reported as loaded, yet success is
            // still recorded below.
            apiService.getSubComments(postId, commentId, 0, 20).await().data?.let {
                val comments = it.comments
                parentComment.value = it.parentComment
                // An empty first page deletes any stored replies of this comment so stale ones do
                // not remain.
                if (comments.isEmpty()) {
                    subCommentCount = 0
                    withContext(Dispatchers.IO) {
                        db.runInTransaction(Runnable {
                            commentDao.deleteByRefCommentId(commentId)
                        })
                    }
                    loadingState.value = true
                } else {
                    subCommentCount = comments.size
                    comments.forEach { it.isReply = 1 }
                    //store all comments to database
                    withContext(Dispatchers.IO) {
                        // Delete and insert run in one transaction, so the old replies are
                        // replaced in a single commit.
                        db.runInTransaction(Runnable {
                            commentDao.deleteByRefCommentId(commentId)
                            commentDao.insertAll(comments)
                        })
                    }
                    loadingState.value = false
                }
                networkState.value = LoadResult.loaded
            }
            result?.recordSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            // The failure is recorded instead of success, and the error message is passed on to
            // the UI.
            networkState.value = LoadResult.failed(e.message)
            result?.recordFailure(e)
        } finally {
            //allow more calls
            loading = false
        }
    }

}

/**
 * Loads the next page of replies after the ones already stored (the AFTER request of
 * [SubCommentBoundaryCallback]).
 */
class ItemAtEndLoadCallback(private val repository: SubCommentBoundaryCallback) : PagingLoader.LoadCallback {

    override fun onItemAtEndLoaded(loadResult: PagingLoader.LoadCallback.Callback?) {
        with(repository) {
            uiScope.launch {
                networkState.postValue(LoadResult.loading)
                try {
                    val response = apiService.getSubComments(postId, commentId, subCommentCount, 20).await()
                    response.data?.let {
                        // Updates the total on the held parent object itself; no new LiveData
                        // value is emitted.
                        parentComment.value?.subCommentCount = it.total
                        if (it.comments.isEmpty()) {
                            // An empty page means there are no more replies; the offset stays as
                            // it was.
                            networkState.postValue(LoadResult.noMore)
                        } else {
                            subCommentCount += it.comments.size
                            for (subComment in it.comments) {
                                subComment.isReply = 1
                            }
                            withContext(Dispatchers.IO) {
                                db.runInTransaction {
                                    // Unlike the first load, nothing is deleted; the page is
                                    // appended.
                                    db.commentDao().insertAll(it.comments)
                                }
                            }
                            networkState.postValue(LoadResult.loaded)
                        }
                    }
                    loadResult?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    networkState.postValue(LoadResult.failed(e.message))
                    loadResult?.onError(e)
                } finally {
                    // Clears the flag whether the request succeeded or failed, letting the next
                    // end-of-list event load again.
                    loading = false
                }
            }
        }
    }
}
