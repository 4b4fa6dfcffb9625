package app.post.detail

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.CommentDaoImpl
import app.log.PagingLoader
import app.net.MeowApi
import app.util.common.fetchListWithDefaults
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Comment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Boundary callback for the replies to one comment (commentId) of one post. Network results go
 * into the database, and the paged list reads them from there.
 */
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

    /**
     * Looked up again on every access. The cast is needed for deleteByRefCommentId.
     */
    private val commentDao: CommentDaoImpl
        get() = db.commentDao() as CommentDaoImpl

    @Volatile
    @JvmField
    var subCommentCount: Int = 0

    @JvmField
    var boundaryHelper: PagingLoader = PagingLoader(uiScope)

    @JvmField
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField
    val networkState: MutableLiveData<LoadResult> = MutableLiveData()
    @JvmField
    val parentComment: MutableLiveData<Comment> = MutableLiveData()
    @JvmField
    val retryAction: () -> Unit = ResetCommentsAction(this)
    @JvmField
    var canRetry: () -> Boolean = ReplyStateCheck(this)

    override fun onItemAtEnd(itemAtEnd: Comment) {
        // The loading flag stops repeated end-of-list callbacks from starting more loads. It is
        // cleared in zeroItemsLoad's finally block.
        if(!loading) {
            loading = true
            boundaryHelper.runIfNotRunning(
                    loadType = PagingLoader.LoadType.AFTER,
                    callback = ItemAtEndLoadCallback(this)
            )
        }
    }

    override fun onZeroItemsLoaded() {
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
     * Replaces every stored reply of commentId with the fetched list. On failure the stored rows
     * stay as they were.
     */
    internal suspend fun zeroItemsLoad(result: PagingLoader.LoadCallback.LoadResult?) {
        networkState.value = LoadResult.loading
        try {
            apiService.fetchListWithDefaults(postId, commentId).await().data?.let {
                val comments = it.comments
                parentComment.value = it.comment
                if (comments.isEmpty()) {
                    subCommentCount = 0
                    // Old replies are deleted even when the fetch is empty, so stale rows do not
                    // remain visible.
                    withContext(Dispatchers.IO) {
                        db.runInTransaction(Runnable {
                            commentDao.deleteByRefCommentId(commentId)
                        })
                    }
                    loadingState.value = true
                } else {
                    subCommentCount = comments.size
                    // Marks each comment as a reply before it is stored.
                    comments.forEach { it.isReply = 1 }
                    //store all comments to database
                    withContext(Dispatchers.IO) {
                        // Delete and insert run in one transaction, so observers never see the
                        // list briefly empty.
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
            // recordSuccess is skipped on this path, and the error message is passed on to the UI.
            networkState.value = LoadResult.failed(e.message)
        } finally {
            //allow more calls
            loading = false
        }
    }

}
