/*
 * Serves as the paging boundary callback for stored notices. When the local list is empty it
 * starts an initial network load through the shared pager; when the end is reached it passes the
 * last notice to NoticeBoundaryCallback for the next page. The initial load runs in uiScope and
 * fetches one page. It replaces the rows stored for userId and noticeType inside a transaction and
 * reports progress through loadState and isEmpty.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.NoticeDaoImpl
import app.log.Logger
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Notice
import com.netease.meowcam.model.NoticeResp
import com.netease.meowcam.model.PostNoticeResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeFetcher(
    val apiService: MeowApi,
    val db: AppDatabase,
    val uiScope: CoroutineScope,
    val userId: String = "",
    val noticeType: Int = 0,
    val pageSize: Int = 20
) : PagedList.BoundaryCallback<Notice>() {

    /**
     * Set only after a successful initial fetch with data: true when no messages remain, false
     * otherwise.
     */
    val isEmpty = MutableLiveData<Boolean>()
    val loadState = MutableLiveData<LoadResult>()

    private lateinit var pager: PagingLoader

    private val retryAction: () -> Unit = {
        pager = PagingLoader(uiScope)
        pager.load(PagingLoader.LoadType.INITIAL, BoundaryListener(this@NoticeFetcher))
    }

    /**
     * Reads pager when called, so it targets the loader held at that moment.
     */
    val retryFailed: () -> Boolean = { pager.retryAllFailed() }

    /**
     * Applied only to feed responses (noticeType 0); post notices are stored unfiltered.
     */
    val noticeFilter = NoticeTypeFilter

    val database: AppDatabase
        get() = db

    init {
        pager = PagingLoader(uiScope)
    }

    override fun onZeroItemsLoaded() {
        pager.load(PagingLoader.LoadType.INITIAL, BoundaryListener(this))
    }

    /**
     * Loads the next page, passing the last notice loaded as the anchor.
     */
    override fun onItemAtEndLoaded(itemAtEnd: Notice) {
        pager.load(PagingLoader.LoadType.AFTER, NoticeBoundaryCallback(this, itemAtEnd))
    }

    /**
     * Network calls are awaited on uiScope, so LiveData writes happen there, while database work
     * switches to Dispatchers.IO.
     */
    private class BoundaryListener(private val fetcher: NoticeFetcher) : PagingLoader.LoadCallback {

        override fun onLoad(loadResult: PagingLoader.LoadCallback.Completion? ) {
            fetcher.uiScope.launch {
                fetcher.loadState.value = LoadResult.loading
                try {
                    // type 0 loads the notice feed, any other type loads the user's post notices
                    val response = if (fetcher.noticeType == 0) {
                        fetcher.apiService.getNotifications(fetcher.pageSize, null).await()
                    } else {
                        fetcher.apiService.getUserPosts(fetcher.userId, fetcher.pageSize, "").await()
                    }
                    val data = response.data
                    // A null body skips storage and every state update after loading, yet still
                    // completes the load.
                    data?.let {
                        val messages = if (fetcher.noticeType == 0) {
                            (data as NoticeResp).notices.filter { fetcher.noticeFilter(it) }
                        } else {
                            (data as PostNoticeResp).notices
                        }
                        Logger.logInfo("[wtf] onZeroItemsLoaded messages size ${messages.size}")
                        if (messages.isEmpty()) {
                            // An empty page still clears previously stored rows for this user and
                            // type.
                            withContext(Dispatchers.IO) {
                                fetcher.db.runInTransaction {
                                    (fetcher.db.noticeDao() as NoticeDaoImpl).deleteByUserAndType(fetcher.userId, fetcher.noticeType)
                                }
                            }
                            fetcher.isEmpty.value = true
                            fetcher.loadState.value = LoadResult.loaded
                        } else {
                            // The type is stamped on each message so the next deleteByUserAndType
                            // for this type removes them.
                            messages.forEach {
                                it.type = fetcher.noticeType
                            }

                            withContext(Dispatchers.IO) {
                                // Delete and insert run in one transaction, so they commit or roll
                                // back together.
                                fetcher.db.runInTransaction {
                                    (fetcher.db.noticeDao() as NoticeDaoImpl).deleteByUserAndType(fetcher.userId, fetcher.noticeType)
                                    (fetcher.db.noticeDao() as NoticeDaoImpl).insertAll(messages)
                                }
                            }
                            fetcher.isEmpty.value = false
                            fetcher.loadState.value = LoadResult.loaded
                        }
                    }

                    // Reached only when no exception is thrown. A failure posts the failed state
                    // and reports it to the loader instead.
                    loadResult?.complete()
                } catch (e: Exception) {
                    e.printStackTrace()
                    fetcher.loadState.value = LoadResult.failed(e.message)
                    loadResult?.onFailure(e)
                }
            }
        }

    }

}
