/*
 * Fetches a post's comments from the API and stores them in the database, so that a PagedList
 * backed by that table refreshes. When the list is empty, onZeroItemsLoaded starts a first-page
 * load through the PagingLoader. When the end of the list is reached, loadMore asks for the next
 * page, but only after the first load has finished and while no request is running. The shared
 * flags isRequesting and initialLoadDone control these calls. networkState reports progress, and
 * loadingState reports whether the first page came back empty.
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

class CommentBoundaryCallback2(
        val apiService: MeowApi,
        val db: AppDatabase,
        val uiScope: CoroutineScope,
        val postId: String,
        var comments: List<Comment>?,
        var isRequesting: Boolean = false
) : PagedList.BoundaryCallback<Comment>() {
    /**
     * 首页数据是否加载完成（包括成功和失败）, 为了防止首页数据未加载完成时翻页
     */
    var initialLoadDone = false
    /**
     * Size of the first page returned, or 0 when that page was empty.
     */
    var loadedCount = 0

    var loader = PagingLoader(uiScope)

    val loadingState = MutableLiveData<Boolean>()

    val networkState: MutableLiveData<LoadResult> = MutableLiveData()

    val commentsCallback: (List<Comment>?) -> Unit = CommentsLoadedCallback(this)

    var canLoadMore: () -> Boolean = RetryFailedComments(this)

    override fun onItemAtEndLoaded(itemAtEnd: Comment) {
        loadMore()
    }

    /**
     * Runs a failed page again; a failed first page is loaded anew.
     */
    fun retry() {
        // commentsCallback runs with the stored comments only when retryAllFailed returns false
        // and no request is in flight.
        if (!loader.retryAllFailed() && !isRequesting) {
            commentsCallback(comments)
        }
    }

    /**
     * Loads the next page after the comments already stored.
     */
    fun loadMore() {
        if (initialLoadDone && !isRequesting) {
            // The flag is set before loading, so repeated end-of-list signals are ignored until it
            // is cleared again.
            isRequesting = true
            loader.load(PagingLoader.LoadType.AFTER, CommentBoundaryCallback(this))
        }
    }

    override fun onZeroItemsLoaded() {
        // Setting the flag here keeps loadMore and retry idle while the first page is fetched.
        isRequesting = true
        loader.load(PagingLoader.LoadType.INITIAL, RequestCallback2())
    }

    inner class RequestCallback2 : PagingLoader.LoadCallback {
        override fun onLoad(loadResult: PagingLoader.LoadCallback.LoadResult?) {
            uiScope.launch {
                try {
                    networkState.value = LoadResult.loading

                    val commentList = apiService.getComments(postId, 0, 20).await().data

                    // When data or its list is null, the database and both states are left
                    // untouched, but complete() still runs.
                    commentList?.list?.let {
                        if (it.isEmpty()) {
                            loadedCount = 0
                            // An empty first page deletes this post's stored comments, so the list
                            // shows nothing.
                            withContext(Dispatchers.IO) {
                                db.runInTransaction {
                                    (db.commentDao() as CommentDaoImpl).deleteByPost(postId)
                                }
                            }
                            loadingState.value = true
                            networkState.value = LoadResult.loaded
                        } else {
                            loadedCount = it.size
                            withContext(Dispatchers.IO) {
                                db.runInTransaction {
                                    (db.commentDao() as CommentDaoImpl).run {
                                        deleteByPost(postId)/*清空旧数据*/
                                        insertAll(it)
                                        comments?.let {
                                            for (comment in it) comment.isFromHotComment = 1
                                            insertAll(it)
                                        }
                                    }
                                }
                            }
                            loadingState.value = false
                            networkState.value = LoadResult.loaded
                        }
                    }
                    loadResult?.complete()
                } catch (te: Exception) {
                    te.printStackTrace()
                    networkState.value = LoadResult.failed(te.message)
                    loadResult?.onFailure(te)
                } finally {
                    // This runs on success and on failure, so loadMore is unlocked even after a
                    // failed first page.
                    isRequesting = false
                    initialLoadDone = true
                }
            }
        }
    }
}
