/*
 * Supplies one topic's paged post list from the local database. applyTopicDetail must run first:
 * it stores the post lists from a topic detail and sets detailLoaded, and onZeroItemsLoaded starts
 * the initial load only after that. ItemLoadCallback then tags the posts, swaps the topic's stored
 * rows in one transaction and publishes emptyState and networkState. The loading flag keeps loads
 * from overlapping. Its finally block clears both loading and detailLoaded, so each topic detail
 * feeds exactly one initial load.
 */
package app.topic.ui

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.TopicDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LiveDataInitAction

class TopicPostBoundaryCallback(
    val apiService: MeowApi,
    val db: AppDatabase,
    val uiScope: CoroutineScope,
    val pageSize: Int,
    val sourceType: Int,
    val topicId: String,
    var loading: Boolean = false,
    val context: Context,
    var cacheEnabled: Boolean = true,
    val useMarkers: Boolean = false,
    var endReached: Boolean = false,
    private var hotPosts: List<Post>? = null,
    private var recentPosts: List<Post>? = null,
    private var featuredPosts: List<Post>? = null,
    private var detailLoaded: Boolean = false) : PagedList.BoundaryCallback<Post>() {

    /**
     * Cleared when an initial load starts, then set to the id of the last post in the list chosen
     * by sourceType, if that list has posts.
     */
    var lastPostId: String? = null
    /**
     * During an initial load this becomes loading, then loaded, noMore or failed.
     */
    val networkState = MutableLiveData<LoadResult>()
    val emptyState = MutableLiveData<Boolean>()
    @JvmField
    var requestHelper = PagingLoader(uiScope)
    val refreshAction: () -> Unit = LiveDataInitAction(0, this)
    var retryAction: () -> Unit = LiveDataInitAction(1, this)

    @MainThread
    override fun onZeroItemsLoaded() {
        // A load already in flight wins, and this call is dropped rather than queued.
        if (loading) {
            return
        }
        // 只有话题详情已经带回帖子列表时才加载首页
        if (!detailLoaded) return
        lastPostId = null
        loading = true
        requestHelper.load(PagingLoader.LoadType.INITIAL, ItemLoadCallback())
    }

    @MainThread
    override fun onItemAtEndLoaded(itemAtEnd: Post) {
        // Later pages load only when nothing is loading and the end has not been reached.
        if (!loading && !endReached) {
            loading = true
            requestHelper.load(PagingLoader.LoadType.AFTER, TopicDetailPostBoundaryCallback(this))
        }
    }

    var resultListener: ((Boolean) -> Unit) = {}

    /**
     * 首页加载：把话题详情带回的帖子标记类型后写入数据库，并更新空状态和加载状态。
     */
    inner class ItemLoadCallback : PagingLoader.LoadCallback {
        override fun onLoad(result: PagingLoader.LoadCallback.LoadResult?) {
            // Runs on uiScope because the LiveData values are set directly. The database work
            // moves to the IO dispatcher below.
            uiScope.launch {
                try {
                    networkState.value = (LoadResult.loading)
                    try {
                        // sourceType 1 uses recentPosts and 2 uses hotPosts. For any other value
                        // only the pinned posts are written, and networkState stays at loading.
                        if (sourceType == 1) {
                            if (!recentPosts.isNullOrEmpty()) {
                                recentPosts?.forEach {
                                    it.tag = sourceType
                                    it.topicId = topicId
                                }
                                lastPostId = recentPosts?.lastOrNull()?.id
                            }
                        } else if (sourceType == 2) {
                            if (!hotPosts.isNullOrEmpty()) {
                                hotPosts?.forEach {
                                    it.tag = sourceType
                                    it.topicId = topicId
                                }

                                lastPostId = hotPosts?.lastOrNull()?.id
                            }
                        }
                        // 置顶帖统一记为类型 3，开启标记时第一条记为类型 4
                        if (!featuredPosts.isNullOrEmpty()) {
                            featuredPosts?.forEach {
                                it.tag = 3
                                it.topicId = topicId
                            }
                            // The first pinned post is the only one to get tag 4, so three pinned
                            // posts end up tagged 4, 3, 3.
                            if (useMarkers) featuredPosts!!.first().tag = 4
                        }
                        withContext(Dispatchers.IO) {
                            // All deletes and inserts run in one transaction, so the list never
                            // shows a state with old rows removed but new ones missing.
                            db.runInTransaction {
                                // With the cache on, rows for this topic and sourceType whose
                                // third key is 2 are also removed.
                                if (cacheEnabled) {
                                    db.postDao().deleteByTopicTagAndTemp(
                                        topicId,
                                        sourceType,
                                        2
                                    )
                                }
                                db.postDao().deleteByTopicTagAndTemp(topicId, sourceType, 0)
                                // Old pinned rows are removed every time. Tag 4 rows are removed
                                // only when markers are on, because only then are they written.
                                db.postDao().deleteByTopicTagAndTemp(topicId, 3, 0)
                                if (useMarkers) db.postDao().deleteByTopicTagAndTemp(
                                    topicId,
                                    4,
                                    0
                                )
                                if (!featuredPosts.isNullOrEmpty()) {
                                    db.postDao().insertPosts(featuredPosts!!)
                                }
                                if (sourceType == 1) {
                                    if (!recentPosts.isNullOrEmpty()) {
                                        db.postDao().insertPosts(recentPosts!!)
                                    }
                                } else if (sourceType == 2) {
                                    if (!hotPosts.isNullOrEmpty()) {
                                        hotPosts?.forEach {
                                            it.tag = sourceType
                                            it.topicId = topicId
                                        }
                                        db.postDao().insertPosts(hotPosts!!)
                                    }
                                }
                            }
                        }
                        // The screen counts as empty only if both the chosen list and the pinned
                        // list are empty. For example, sourceType 2 with no hot posts but one
                        // pinned post gives emptyState false and loaded.
                        if (sourceType == 1) {
                            if (recentPosts.isNullOrEmpty() && featuredPosts.isNullOrEmpty()) {
                                emptyState.value = true
                                networkState.value = (LoadResult.noMore)
                            } else {
                                emptyState.value = false
                                networkState.value = (LoadResult.loaded)
                            }
                        } else if (sourceType == 2) {
                            if (hotPosts.isNullOrEmpty() && featuredPosts.isNullOrEmpty()) {
                                emptyState.value = true
                                networkState.value = (LoadResult.noMore)
                            } else {
                                emptyState.value = false
                                networkState.value = (LoadResult.loaded)
                            }
                        }
                        // Reached only when everything above succeeded. On an exception, the state
                        // becomes failed and the failure is reported instead.
                        result?.complete()

                    } catch (e: Exception) {
                        e.printStackTrace()
                        networkState.value = LoadResult.failed(e.message)
                        // The failure goes to the paging helper so it can handle the failed
                        // request.
                        result?.onFailure(e)

                    }
                } finally {
                    // Clearing detailLoaded means a later zero-items call waits for a fresh
                    // applyTopicDetail.
                    loading = false
                    detailLoaded = false
                }
            }
        }
    }

    fun applyTopicDetail(detail: TopicDetail?) {
        // A null detail still marks the detail as loaded. The next initial load then deletes the
        // old rows, inserts nothing and reports empty.
        detailLoaded = true
        // The detail's hotPosts are stored as recentPosts and its newPosts as hotPosts. So
        // sourceType 1 shows the detail's hotPosts, and sourceType 2 shows its newPosts.
        recentPosts = detail?.topic?.hotPosts
        hotPosts = detail?.topic?.newPosts
        featuredPosts = detail?.topic?.pinnedPosts
    }
}
