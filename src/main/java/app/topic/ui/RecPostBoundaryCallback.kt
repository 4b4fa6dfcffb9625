/*
 * Fetches posts for one topic from the API and stores them in the local database when a paged list
 * reaches its boundaries. An empty list goes through ZeroItemsCallback and the index endpoint.
 * End-of-list, retry and refresh go through LoadMoreCallback and the recommended-posts endpoint
 * for topicId. Both callbacks copy the pending postIds, send them, clear them through
 * onClearPostIds and report progress on stateLiveData. Loads start through PagingLoader, and the
 * shared loading flag stops end-of-list events from starting a second load while one is running.
 */
package app.topic.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.PostDaoImpl
import app.log.PagingLoader
import app.log.getPreference
import app.log.putPreference
import app.net.MeowApi
import app.util.common.toJson
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Post
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecPostBoundaryCallback(
        val context: Context,
        private val apiService: MeowApi,
        private val db: AppDatabase,
        val uiScope: CoroutineScope,
        private val topicId: Int,
        private var loading: Boolean = false,
        @JvmField val postIds: ArrayList<String>? = null,
        private val onClearPostIds: () -> Unit
) : PagedList.BoundaryCallback<Post>() {

    val emptyLiveData = MutableLiveData<Boolean>()
    val stateLiveData = MutableLiveData<LoadResult>()
    /**
     * Exposes retry and refresh as plain lambdas so that callers need no reference to the private
     * methods.
     */
    @JvmField
    val retryAction: () -> Unit = { retry() }
    @JvmField
    val refreshAction: () -> Unit = { refresh() }

    @JvmField
    var loader: PagingLoader = PagingLoader(uiScope)
    /**
     * Returns whatever the loader's retryAllFailed reports.
     */
    @JvmField
    var canLoadMore: () -> Boolean = { loader.retryAllFailed() }

    override fun onItemAtEndLoaded(itemAtEnd: Post) {
        if (!loading)
            loadPosts(false)
    }

    override fun onZeroItemsLoaded() {
        // The stored value defaults to 1, so the first empty load sends 1 and every later one
        // sends 0.
        val firstVisited = getPreference(context, "first_visited", 1)
        if (firstVisited == 1) {
            putPreference(context, "first_visited", 0)
        }
        // Set before the load starts so that onItemAtEndLoaded ignores end events until a
        // callback's finally block clears the flag.
        loading = true
        loader.load(PagingLoader.LoadType.INITIAL, ZeroItemsCallback(firstVisited))
    }

    fun loadPosts(refresh: Boolean) {
        loading = true
        val loadType = if (refresh) PagingLoader.LoadType.INITIAL else PagingLoader.LoadType.AFTER
        loader.load(loadType, LoadMoreCallback(refresh))
    }

    private inner class ZeroItemsCallback(private val firstVisited: Int) : PagingLoader.LoadCallback {
        override fun onLoad(result: PagingLoader.LoadCallback.LoadResult?) {
            uiScope.launch {
                stateLiveData.postValue(LoadResult.loading)
                try {
                    // Copies the ids first, because onClearPostIds runs next and the request still
                    // needs them.
                    val userIds = ArrayList<String>().apply {
                        postIds?.let { addAll(it) }
                    }
                    onClearPostIds()
                    val indexResp = apiService.getIndexTopic(userIds.toJson() ?: "", firstVisited).await()
                    indexResp.data?.let { data ->
                        val posts = data.posts
                                .filter { it.content.isNotEmpty() }
                        // emptiness is judged on the unfiltered list
                        if (data.posts.isEmpty()) {
                            emptyLiveData.postValue(true)
                            stateLiveData.postValue(LoadResult.noMore)
                        } else {
                            // Moves the database transaction onto the IO dispatcher, so the
                            // launching scope is not blocked while rows are written.
                            withContext(Dispatchers.IO) {
                                db.runInTransaction {
                                    val postDao = db.postDao() as PostDaoImpl
                                    // Delete and insert share one transaction, so the old rows
                                    // with tag 0 are replaced all at once rather than leaving a
                                    // moment with no rows.
                                    postDao.deleteByTag(0)
                                    postDao.insertPosts(posts)
                                }
                            }
                            emptyLiveData.postValue(false)
                            stateLiveData.postValue(LoadResult.loaded)
                        }
                    }
                    // Reached even when the response has no data, so the loader still records
                    // success in that case.
                    result?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    stateLiveData.postValue(LoadResult.failed(e.message))
                    result?.onFailure(e)
                } finally {
                    // Runs after both success and failure, so a failed request never leaves
                    // end-of-list loading blocked.
                    loading = false
                }
            }
        }
    }

    private inner class LoadMoreCallback(private val refresh: Boolean) : PagingLoader.LoadCallback {
        override fun onLoad(result: PagingLoader.LoadCallback.LoadResult?) {
            uiScope.launch {
                try {
                    // only fetch when refreshing or when more than 10 post ids are pending
                    if (refresh || (postIds?.size ?: 0) > 10) {
                        stateLiveData.postValue(LoadResult.loading)
                        val userIds = ArrayList<String>().apply {
                            postIds?.let { addAll(it) }
                        }
                        onClearPostIds()
                        // Sends the copied ids as JSON, or an empty body argument when toJson
                        // returns null.
                        val recPostResp = apiService.getRecPosts(topicId, userIds.toJson() ?: "").await()
                        recPostResp.data?.let { data ->
                            val posts = data.posts
                                    .filter { it.content.isNotEmpty() }
                            if (posts.isEmpty()) {
                                stateLiveData.postValue(LoadResult.noMore)
                            } else {
                                withContext(Dispatchers.IO) {
                                    db.runInTransaction {
                                        val postDao = db.postDao() as PostDaoImpl
                                        // A refresh replaces the rows with tag 0, while a normal
                                        // load-more appends to them.
                                        if (refresh) postDao.deleteByTag(0)
                                        postDao.insertPosts(posts)
                                    }
                                }
                                stateLiveData.postValue(LoadResult.loaded)
                            }
                        }
                        result?.onSuccess()
                    } else {
                        // For example, a non-refresh load with 10 pending ids skips the request
                        // and reports failure to the loader, without posting any state.
                        result?.onFailure(Exception(""))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    stateLiveData.postValue(LoadResult.failed(e.message))
                    result?.onFailure(e)
                } finally {
                    loading = false
                }
            }
        }
    }

    /**
     * Retry appends through the load-more path without clearing stored posts.
     */
    private fun retry() {
        loadPosts(false)
    }

    /**
     * Refresh goes through the same path but asks for an INITIAL load and clears rows with tag 0
     * before inserting.
     */
    private fun refresh() {
        loadPosts(true)
    }

}
