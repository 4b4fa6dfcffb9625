/*
 * Loads a paged emoji list for one tag from the API into the database as the paged list reaches
 * its boundaries. onZeroItemsLoaded and retryAction start an initial load, which resets page to 1,
 * replaces the tag's stored rows and then moves page on. onItemAtEndLoaded starts a load-more
 * request that reads and writes this object's state through the getters and setters below. The
 * shared loading flag blocks a second end-of-list load while one is running. loadState and
 * noMoreData report the outcome to observers.
 */
package app.emoji.produce

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.db.dao.EmojiDaoImpl
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.model.EmojiList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiBoundaryCallback2(
    private val context: Context,
    private val apiService: MeowApi,
    private val db: AppDatabase,
    private val uiScope: CoroutineScope,
    private val tagId: Long,
    private var page: Int = 1,
    private var loading: Boolean = false
) : PagedList.BoundaryCallback<Emoji>() {
    /**
     * Set to false after each initial load that returns data.
     */
    val noMoreData = MutableLiveData<Boolean>()
    /**
     * Moves from loading to loaded or failed(message) for each initial load.
     */
    val loadState = MutableLiveData<LoadResult>()

    /**
     * retryAction swaps in a new PagingLoader, so later loads run on the newest instance.
     */
    private var loader = PagingLoader(uiScope)

    // The load-more request (EmojiBoundaryCallback) works on these (EmojiListAccess.kt).
    fun getContextValue(): Context = context
    fun getApiServiceValue(): MeowApi = apiService
    fun getDbValue(): AppDatabase = db
    fun getUiScopeValue(): CoroutineScope = uiScope
    fun getTagIdValue(): Long = tagId
    fun getPageValue(): Int = page
    fun setPageValue(value: Int) {
        page = value
    }
    fun getLoadingValue(): Boolean = loading
    fun setLoadingValue(value: Boolean) {
        loading = value
    }

    val retryAction: () -> Unit = {
        // An initial load replaces the tag's rows, so it always asks for the first page.
        page = 1
        loader = PagingLoader(uiScope)
        loading = true
        loader.runIfNotRunning(PagingLoader.LoadType.INITIAL, InitialLoadRequest())
    }

    /**
     * Calling this asks the loader to retry every failed load and returns the Boolean from that
     * call.
     */
    var isLoaderBusy: () -> Boolean = {
        loader.retryAllFailed()
    }

    /**
     * The loading flag drops repeated end-of-list callbacks while a request is still in flight.
     */
    override fun onItemAtEndLoaded(itemAtEnd: Emoji) {
        if (!loading) {
            loading = true
            loader.runIfNotRunning(PagingLoader.LoadType.AFTER, LoadMoreRequest(this))
        }
    }

    /**
     * This path ignores the loading flag and always restarts from page 1.
     */
    override fun onZeroItemsLoaded() {
        loading = true
        page = 1
        loader.runIfNotRunning(PagingLoader.LoadType.INITIAL, InitialLoadRequest())
    }

    private inner class InitialLoadRequest : PagingLoader.LoadCallback {
        override fun run(result: PagingLoader.LoadCallback.LoadResult?) {
            uiScope.launch {
                loadState.value = LoadResult.loading
                try {
                    // Asks for 20 emojis per page for this tag and page number.
                    val resp = apiService.getEmojiList(tagId, page, 20).await()

                    (resp.data as EmojiList?)?.let {
                        withContext(Dispatchers.IO) {
                            // Deleting the tag's rows and inserting the new list in one
                            // transaction means the tag never shows an empty or half-written list,
                            // even briefly.
                            db.runInTransaction {
                                val dao = (db.emojiDao() as EmojiDaoImpl)
                                dao.deleteByTag(tagId)
                                (db.emojiDao() as EmojiDaoImpl).insert(
                                    EmojiFileUtils.markDownloadedEmojis(
                                        context,
                                        it.list
                                    )
                                )
                            }
                        }

                        // If the response has no data, this step is skipped and page stays at 1.
                        // After a first page, page becomes 2, so the next load-more asks for page
                        // 2.
                        page++

                        noMoreData.value = false

                        loadState.value = LoadResult.loaded
                    }

                    // This is reported even when the response carried no data.
                    result?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    loadState.value = LoadResult.failed(e.message)
                    result?.onFailure(e)
                } finally {
                    // The flag is cleared on success and failure alike, so the next boundary
                    // callback can load again.
                    loading = false
                }
            }
        }
    }
}
