/*
 * Keeps a database-backed paged list of one comment's sub-comments filled from the network. Both
 * boundary triggers give a PagingLoader a listener that fetches the page at offset loadedCount,
 * writes it in a transaction and publishes progress through networkState, loadingState and
 * parentComment. The shared loadStarted flag drops boundary events while a request runs, and each
 * listener's finally block clears it. The initial listener replaces the rows stored for this
 * moment and comment, while the append listener only inserts.
 */
package app.dorlevik.review

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.MomentCommentDaoImpl
import app.log.PagingLoader
import app.log.PagingLoader.LoadCallback
import app.log.PagingLoader.LoadType
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.MomentComment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentSubCommentBoundaryCallback(
    private val apiService: MeowApi,
   private     val db: AppDatabase,
    private val uiScope: CoroutineScope,
    private val pageSize: Int,
   private     val momentId: String,
    private val commentId: String,
    private var loadStarted: Boolean = false
) : PagedList.BoundaryCallback<MomentComment>() {
    // Offset of the next page to request
    private var loadedCount = 0
    private var pageLoader = PagingLoader(uiScope)
    val loadingState = MutableLiveData<Boolean>()
    val parentComment = MutableLiveData<MomentComment>()
    override fun onItemAtEndLoaded(itemAtEnd: MomentComment) {
        // The flag is set before the request and reset only in a listener's finally block, so
        // end-of-list events that arrive during a fetch are ignored, not queued.
        if (loadStarted) return
        loadStarted = true
        pageLoader.load(LoadType.AFTER, SubCommentBoundaryCallback())
    }

    override fun onZeroItemsLoaded() {
        if (loadStarted) return
        loadStarted = true
        pageLoader.load(LoadType.INITIAL, SubCommentLoadListener())
    }

    /**
     * Loads the first page by deleting the stored sub-comments for momentId and commentId and
     * inserting the server's rows in the same transaction, so the delete and the insert are
     * applied together.
     */
    inner class SubCommentLoadListener : LoadCallback {
        override fun onLoad(result: LoadCallback.Completion?) {
            uiScope.launch {
                networkState.value = LoadResult.loading
                try {
                    val body =
                        apiService.getMomentSubComments(momentId, commentId, loadedCount, pageSize)
                            .await()
                    // When data is null, nothing is written and the offset stays put, yet the call
                    // still reports completion.
                    body.data?.let {
                        val list = it.comments
                        parentComment.value = it.parentComment
                        // An empty first page still clears the old rows, so stale local
                        // sub-comments are removed. loadingState becomes true only on this branch.
                        if (list.isEmpty()) {
                            withContext(Dispatchers.IO) {
                                db.runInTransaction(Runnable {
                                    (db.momentCommentDao() as MomentCommentDaoImpl).deleteByMomentAndRef(
                                        momentId,
                                        commentId
                                    )
                                })
                            }
                            loadingState.value = true
                            networkState.value = LoadResult.loaded
                        } else {
                            // Sub-comments sit one level below their parent comment
                            list.forEach {
                                it.level = 1
                            }
                            withContext(Dispatchers.IO) {
                                db.runInTransaction(Runnable {
                                    (db.momentCommentDao() as MomentCommentDaoImpl).deleteByMomentAndRef(
                                        momentId,
                                        commentId
                                    )
                                    (db.momentCommentDao() as MomentCommentDaoImpl).insertAll(list)
                                })
                            }
                            loadingState.value = false
                            networkState.value = LoadResult.loaded
                            // The offset advances by what the server actually sent, so pages of 20
                            // and then 7 make the next offsets 20 and 27.
                            loadedCount += list.size

                        }
                    }
                    // Reached only on success; an exception reports the failure instead.
                    result?.complete()
                } catch (e: Exception) {
                    e.printStackTrace()
                    networkState.value = LoadResult.failed(e.message)
                    result?.onFailure(e)
                } finally {
                    // This runs on success and on failure, so a failed request does not block
                    // later boundary events.
                    loadStarted = false
                }
            }
        }
    }

    /**
     * Appends the page at the current offset without deleting anything, so rows from earlier pages
     * stay in the list.
     */
    inner class SubCommentBoundaryCallback : LoadCallback {
        override fun onLoad(result: LoadCallback.Completion?) {
            uiScope.launch {
                try {
                    networkState.value = LoadResult.loading
                    val body =
                        apiService.getMomentSubComments(momentId, commentId, loadedCount, pageSize)
                            .await()
                    body.data?.let {
                        val list = it.comments
                        parentComment.value = it.parentComment

                        list.forEach {
                            it.level = 1
                        }
                        withContext(Dispatchers.IO) {
                            db.runInTransaction(Runnable {
                                (db.momentCommentDao() as MomentCommentDaoImpl).insertAll(list)
                            })
                        }
                        // An empty page leaves the offset unchanged, so the next end-of-list event
                        // asks for the same offset again.
                        loadedCount += list.size


                    }
                    result?.complete()
                    networkState.value = LoadResult.loaded
                } catch (e: Exception) {
                    e.printStackTrace()
                    networkState.value = LoadResult.failed(e.message)
                    result?.onFailure(e)
                } finally {
                    loadStarted = false

                }
            }
        }
    }

    private val _networkState = MutableLiveData<LoadResult>()

    val networkState: MutableLiveData<LoadResult>
        get() = _networkState

    /**
     * Resetting loadedCount to 0 before calling onZeroItemsLoaded sends the retry down the initial
     * path, which deletes the stored rows before inserting a fresh first page.
     */
    val retryAction: () -> Unit = {
        pageLoader = PagingLoader(uiScope)
        // A retry reloads from the first page, as ResetPagingAction does.
        loadStarted = false
        loadedCount = 0
        onZeroItemsLoaded()
    }

    /**
     * Reports more pages before any request (null state) and after a success, and false while
     * loading or after a failure. It is a var, so callers can replace the check.
     */
    var hasMore: () -> Boolean = {
        val state = networkState.value
        state == null || state == LoadResult.loaded
    }
}
