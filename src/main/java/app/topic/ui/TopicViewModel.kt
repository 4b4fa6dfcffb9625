/*
 * Backs the topic screens with LiveData for the square's recommended posts and topics, a topic's
 * detail, and paged lists of posts and topics. Paged lists read from Room DAOs through
 * LivePagedListBuilder, and boundary callbacks fetch from MeowApi into the database as the list
 * needs more rows. One-shot actions launch on the view model's scope and report through a new
 * MutableLiveData of Resource that is returned to the caller at once. seenIds, filled by
 * onNewPostVisible, is sent with index requests. The index's action and rec topics are cached as
 * JSON preferences, and getTopicDetail looks there first.
 */
package app.topic.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.IndexTopic
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.Topic
import com.netease.meowcam.model.TopicDetail
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.repository.Listing
import app.net.MeowApi
import app.log.Logger
import app.log.SingleLiveEvent
import app.util.common.fromJsonList
import app.util.common.toJson
import app.log.getPreference
import app.log.putPreference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PostIdsUpdateLambda
import java.util.ArrayList

/**
 * Every coroutine here is launched on scope, which comes from BaseViewModel, so results are posted
 * with .value from that scope's context.
 */
class TopicViewModel(
    val context: Context,
    val apiService: MeowApi,
    val database: AppDatabase
) : BaseViewModel() {
    val pageIndex = MutableLiveData<Int>()
    private var recPager: RecPostBoundaryCallback? = null

    val recTopics = MutableLiveData<List<Topic>>()

    val actionTopics = MutableLiveData<List<Topic>>()

    /**
     * Can emit several successes for one request: from the preference cache, then the database,
     * then the network.
     */
    val topicDetail = MutableLiveData<Resource<Topic>>()

    val randomRecTopic = MutableLiveData<Resource<RandomRecTopic>>()

    /**
     * Deletes a topic (a discussion thread of its author) on the server, then its local row.
     */
    fun deleteTopic(topicId: String): MutableLiveData<Resource<Any>> {
        val result = MutableLiveData<Resource<Any>>()
        // Set before launching so observers see loading before the coroutine runs.
        result.value = Resource.loading(null)
        scope.launch {
            loadTopic(result, topicId)
        }
        return result
    }

    fun deleteDatabaseTopic(topicId: String) {
        // Room calls are made on Dispatchers.IO, away from the main thread; nothing reports
        // completion or failure to the caller.
        scope.launch(Dispatchers.IO) {
            database.topicDao().deleteById(topicId)
        }
    }

    /**
     * Only the latest pager per tag is kept, so a later getPostList call with the same tag
     * replaces this one for setAutoPaging and updatePagerDetail.
     */
    private var featuredPager: TopicPostBoundaryCallback? = null
    private var normalPager: TopicPostBoundaryCallback? = null
    /**
     * Passed as cacheEnabled to each TopicPostBoundaryCallback built after it is set; starts as
     * true.
     */
    private var autoPaging = true

    val indexTopicResult = MutableLiveData<Any>()
    val isRefreshing = SingleLiveEvent<Boolean?>()
    val isLoadingMore = SingleLiveEvent<Boolean?>()
    val isEmpty = SingleLiveEvent<Boolean?>()
    val isError = SingleLiveEvent<Boolean?>()

    /**
     * Ids of square posts already shown, without duplicates because onNewPostVisible checks before
     * adding; serialized to JSON for getIndexTopic and copied into each new
     * RecPostBoundaryCallback.
     */
    @JvmField
    val seenIds = ArrayList<String>()

    /** Paging of the square's recommended posts; set by [postListing]. */
    @JvmField
    var pendingLoader: RecPostBoundaryCallback? = null

    /** Set (to null) to reload the square; observed by the square's LoadingObserver. */
    val refreshEvent = MutableLiveData<Any?>()

    /** Set once the square's banners and recommended topics were loaded. */
    val squareLoaded = MutableLiveData<Any?>()

    suspend fun getIndexTopicFromServers(): IndexTopic? {
        // Bridges a launched child back to this suspend caller; the deferred is completed on the
        // data, no-data and exception paths, so await returns null instead of throwing on failure.
        val deferred = CompletableDeferred<IndexTopic?>()
        scope.launch {
            try {
                val resp =
                    apiService.getIndexTopic(this@TopicViewModel.seenIds.toJson() ?: "", 0).await()
                if (resp.data != null) {
                    val data = resp.data

                    // Only a non-empty list overwrites the cache, so an empty response keeps the
                    // previously cached topics that getTopicDetail searches.
                    if (data.actionTopics.isNotEmpty()) {
                        val actionTopics = data.actionTopics.toJson()
                        putPreference(
                            this@TopicViewModel.context,
                            "index_action_topics",
                            actionTopics.orEmpty()
                        )
                    }

                    if (data.recTopics.isNotEmpty()) {
                        val recTopics = data.recTopics.toJson()
                        putPreference(
                            this@TopicViewModel.context,
                            "index_rec_topics",
                            recTopics.orEmpty()
                        )
                    }

                    deferred.complete(data)
                } else {
                    deferred.complete(null)
                }
            } catch (e: Exception) {
                Logger.logError(e.message.orEmpty())
                deferred.complete(null)
            }
        }

        return deferred.await()
    }

    /**
     * The square's recommended posts: "topic/index" for the first page, then
     * "topic/index/rec_posts", stored with tag 0. retry loads the next page, refresh reloads.
     */
    fun postListing(): Listing<Post> {
        // The callback gets its own copy of seenIds, while onClearPostIds clears the view model's
        // list; page size 10 matches the PagedList config below.
        val boundaryCallback = RecPostBoundaryCallback(context, apiService, database, scope, 10,
            postIds = ArrayList(seenIds), onClearPostIds = { seenIds.clear() })
        // Kept so onNewPostVisible can add ids to the active callback's list as well.
        pendingLoader = boundaryCallback
        val pagedListConfig = PagedList.Config.Builder().setPageSize(10).build()
        val pagedList = LivePagedListBuilder(database.postDao().recPosts(), pagedListConfig)
            .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedList = pagedList,
            emptyState = boundaryCallback.emptyLiveData,
            loadState = boundaryCallback.stateLiveData,
            retry = PostIdsUpdateLambda(2, this),
            refresh = PostIdsUpdateLambda(3, this),
            loadMore = PostIdsUpdateLambda(1, this)
        )
    }

    /**
     * A post of the square came into view: it is sent as seen with the next page request.
     */
    fun onNewPostVisible(postId: String) {
        if (!seenIds.contains(postId)) {
            seenIds.add(postId)
        }
        // Needed in addition to seenIds because the callback holds a copy; a no-op before
        // postListing has run.
        pendingLoader?.postIds?.let { if (!it.contains(postId)) it.add(postId) }
    }

    /** Banners and recommended topics from the cache, then from "topic/index". */
    fun loadFirst() {
        scope.launch {
            loadActionRecTopics()
            // Set only after loadActionRecTopics returns, on the scope's context.
            squareLoaded.value = true
        }
    }

    /** Banners and recommended topics again from "topic/index". */
    fun loadNext() {
        scope.launch {
            getActionAndRecTopicsFromServer()
        }
    }

    /** After logging out: stored posts show no author as followed. */
    fun refreshPostsState(): MutableLiveData<Resource<Any?>> {
        val result = MutableLiveData<Resource<Any?>>()
        // The result is returned before the launched call runs; that call receives it together
        // with this view model.
        scope.launch { markPostsRead(result, this@TopicViewModel) }
        return result
    }

    /** After logging in: stored posts of followed users show them as followed. */
    fun refreshTopicsState(): MutableLiveData<Resource<Nothing>> {
        val result = MutableLiveData<Resource<Nothing>>()
        scope.launch { FollowingFetcher(result, this@TopicViewModel).fetch() }
        return result
    }

    /** A user was followed or unfollowed: their stored posts follow suit. */
    fun loadPublisherPostsState(userId: String, followed: Boolean): MutableLiveData<Resource<Any?>> {
        val result = MutableLiveData<Resource<Any?>>()
        scope.launch { setPostsFlag(result, this@TopicViewModel, userId, followed) }
        return result
    }

    /**
     * The parameter shadows the seenIds field and is sent as given, already a string.
     */
    fun getRandomRecTopic(seenIds: String) {
        scope.launch {
            randomRecTopic.value = Resource.loading(null)
            try {
                val randomRecTopicResp = apiService.getRecGroupTopics(seenIds).await()
                randomRecTopic.value = Resource.success(randomRecTopicResp.data)
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception without a message yields the text "null" through toString.
                randomRecTopic.value = Resource.error(e.message.toString(), null)
            }
        }
    }

    fun getTopicDetail(topicId: String, onReceivedCallback: (TopicDetail?) -> Unit) {
        // check the cached recTopics and actionTopics first, then the database, then the network
        scope.launch {
            topicDetail.value = Resource.loading(null)
            val recTopicsJson = getPreference(context, "index_rec_topics", "")
            // isNullOrEmpty covers both a null parse result and an empty list, so an empty
            // preference skips the search.
            val recTopics = recTopicsJson.fromJsonList(Topic::class.java)
            var detail: Topic? = null
            if (recTopics.isNullOrEmpty().not()) {
                detail = recTopics?.find { it.id == topicId }
            }

            // The action topics are parsed only when the id is not among the rec topics; if both
            // hold it, the rec entry wins.
            if (detail == null) {
                val topicsJson =
                    getPreference(context, "index_action_topics", "")
                val topics = topicsJson.fromJsonList(Topic::class.java)
                if (topics.isNullOrEmpty().not()) {
                    detail = topics?.find { it.id == topicId }
                }
            }

            if (detail != null) {
                topicDetail.value = Resource.success(detail)
            }


            val topicDaoFromLocal = withContext(Dispatchers.IO) { database.topicDao().topicById(topicId) }
            // Only exactly one row counts; zero rows leave the cached value in place. The network
            // fetch runs in any case, so observers may see success from cache, success from the
            // database, loading, then success from the network.
            if (topicDaoFromLocal.size == 1) {
                topicDetail.value = Resource.success(topicDaoFromLocal.first())
            }
            getTopicDetailFromNetwork(topicId, onReceivedCallback)
        }
    }

    fun getTopicDetailFromNetwork(topicId: String, onReceivedCallback: (TopicDetail?) -> Unit) {
        scope.launch {
            // Emitted again here, so a caller of getTopicDetail sees loading after the local
            // success.
            topicDetail.value = Resource.loading(null)
            try {
                val resp =
                    apiService.getTopicDetail(topicId, "", "", 1).await()
                if (resp.data != null) {
                    withContext(Dispatchers.IO) {
                        // update returns the number of rows changed; zero means the topic is not
                        // stored yet, so it is inserted, and the transaction keeps the check and
                        // insert together.
                        database.runInTransaction {
                            val topic = resp.data.topic
                            if (database.topicDao().update(topic) <= 0) {
                                database.topicDao().insertAll(listOf(topic))
                            }
                        }
                    }
                    // The callback runs before topicDetail is set, and receives null when the
                    // response has no data.
                    onReceivedCallback.invoke(resp.data)
                } else {
                    onReceivedCallback.invoke(null)
                }
                // With no data the status is still SUCCESS, holding a null topic and the message
                // "from network".
                topicDetail.value = Resource(ResourceStatus.SUCCESS, resp.data?.topic, "from network")
            } catch (e: Exception) {
                topicDetail.value = Resource.error(e.message.toString())
            }
        }
    }

    fun getPostList(topicId: String, postTag: Int, context: Context, allTags: Boolean): Listing<Post> {
        val boundaryCallback = TopicPostBoundaryCallback(
            apiService = apiService,
            db = database,
            uiScope = scope,
            sourceType = postTag,
            pageSize = 20,
            topicId = topicId,
            context = context,
            cacheEnabled = autoPaging,
            useMarkers = allTags,
        )
        // Tags other than 1 and 2 are not stored and make the when below throw
        // IllegalArgumentException after the callback was built.
        if (postTag == 2) {
            featuredPager = boundaryCallback
        } else if (postTag == 1) {
            normalPager = boundaryCallback
        }
        val data: DataSource.Factory<Int, Post> = when (postTag) {
            1 -> {
                database.postDao().normalPostsByTopic(topicId)
            }

            2 -> {
                // allTags both picks this query and is passed as useMarkers, so the callback and
                // the DAO query use the same choice.
                if (allTags) {
                    database.postDao().topPostsWithAllTagsByTopic(topicId)
                } else {
                    database.postDao().topPostsByTopic(topicId)
                }
            }

            else -> throw IllegalArgumentException("post tag is invalid.")
        }

        // Page size 20 matches the boundary callback's pageSize.
        val pagedListConfig = PagedList.Config.Builder().setPageSize(20).build()
        val pagedList = LivePagedListBuilder(data, pagedListConfig)
            .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedList = pagedList,
            emptyState = boundaryCallback.emptyState,
            loadState = boundaryCallback.networkState,
            retry = {
                boundaryCallback.retryAction()
            },
            refresh = {
                boundaryCallback.refreshAction()
            }
        )
    }

    /**
     * No reference to this callback is kept, so setAutoPaging and updatePagerDetail don't reach
     * topic lists.
     */
    fun getTopicList(topicCate: Int): Listing<Topic> {
        val boundaryCallback = TopicBoundaryCallback(
            apiService = apiService,
            database = database,
            scope = scope,
            pageSize = 20,
            sourceType = topicCate
        )

        // Rows are filtered by topicCate, which is also given to the callback as sourceType, so
        // fetched pages land in the list being shown.
        val data = database.topicDao().topicsByCate(topicCate)

        val pagedListConfig = PagedList.Config.Builder().setPageSize(20).build()

        val pagedList = LivePagedListBuilder(data, pagedListConfig)
            .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
            .setBoundaryCallback(boundaryCallback)
            .build()
        return Listing(
            pagedList = pagedList,
            emptyState = boundaryCallback.noMoreData,
            loadState = boundaryCallback.networkState,
            retry = {
                boundaryCallback.hasMoreCheck()
            },
            refresh = {
                boundaryCallback.retryAction()
            }
        )
    }

    fun setAutoPaging(autoPaging: Boolean) {
        this.autoPaging = autoPaging

        // Only the featured pager is switched live; the normal pager keeps the value it was built
        // with, and pagers built later take the new value.
        featuredPager?.cacheEnabled = this.autoPaging
    }

    /**
     * Tags other than 1 and 2 are ignored, and it does nothing if no pager for the tag was built
     * yet.
     */
    fun updatePagerDetail(detail: TopicDetail, postTag: Int) {
        if (postTag == 2) {
            featuredPager?.applyTopicDetail(detail)
        } else if (postTag == 1) {
            normalPager?.applyTopicDetail(detail)
        }
    }

    fun sendTopicAction(topicId: String): MutableLiveData<Resource<Boolean>> {
        val action = MutableLiveData<Resource<Boolean>>()
        action.value = Resource.loading(null)
        scope.launch {
            try {
                // The response body is discarded; success means the call completed without
                // throwing.
                apiService.shareTopic(topicId).await()
                action.value = Resource.success(true)
            } catch (e: Exception) {
                Logger.logError("my debug ${e.message}")
                action.value = Resource.error(e.message.toString(), null)
            }
        }
        return action
    }

}
