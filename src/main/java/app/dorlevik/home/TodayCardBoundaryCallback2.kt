/*
 * Paging boundary callback that fetches cards from the API and writes them to the database. An
 * empty list starts an initial load through ZeroItemsListener, which replaces the stored cards
 * with the first page. Reaching the end hands an append load to TodayCardBoundaryCallback, which
 * reads and updates this object's state through the accessors below. nextOffset, pageSize and
 * isLoading are shared by both loaders, and isLoading keeps appends from overlapping. loadingState
 * and networkState publish progress to observers.
 */
package app.dorlevik.home

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.log.Logger
import app.log.PagingLoader
import app.database.model.LoadResult
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Card
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TodayCardBoundaryCallback2(
        private val apiService: MeowApi,
        private val db: AppDatabase,
        private val uiScope: CoroutineScope,
        private var nextOffset: Int = 0,
        private var pageSize: Int,
        private var isLoading: Boolean = false
) : PagedList.BoundaryCallback<Card>() {
  val loadingState = MutableLiveData<Boolean>()
  val networkState = MutableLiveData<LoadResult>()
  /**
   * Resets paging to offset zero and swaps in a fresh loader, dropping the old helper's state,
   * then reruns the initial load.
   */
  val retryAction: () -> Unit = {
    nextOffset = 0
    requestHelper = PagingLoader(uiScope)
    isLoading = true
    requestHelper.load(PagingLoader.LoadType.INITIAL, ZeroItemsListener())
  }
  var requestHelper = PagingLoader(uiScope)
  /**
   * The lambda reads the property each time it runs, so it retries on whichever loader is current,
   * including one swapped in by retryAction.
   */
  var retryFailed = {requestHelper.retryAllFailed()}

  override fun onItemAtEndLoaded(itemAtEnd: Card) {
    // Only one append runs at a time. The flag must be cleared through setLoading, or no further
    // appends start.
    if (!isLoading) {
      isLoading = true
      val listener = TodayCardBoundaryCallback(this@TodayCardBoundaryCallback2)
      requestHelper.load(PagingLoader.LoadType.AFTER, listener)
    }
  }

  override fun onZeroItemsLoaded() {
    isLoading = true
    requestHelper.load(PagingLoader.LoadType.INITIAL, ZeroItemsListener())
  }

  // Accessors the page loader (TodayCardBoundaryCallback) goes through.
  fun getUiScope() = uiScope

  fun getLoadResult() = networkState

  fun getApiService() = apiService

  fun getNextOffset() = nextOffset

  fun setNextOffset(offset: Int) {
    nextOffset = offset
  }

  fun getPageSize() = pageSize

  fun getDb() = db

  fun setLoading(loading: Boolean) {
    isLoading = loading
  }

  inner class ZeroItemsListener : PagingLoader.LoadCallback {
    override fun run(result: PagingLoader.LoadCallback.LoadResult?) {
      uiScope.launch {
        networkState.value = LoadResult.loading
        try {
          // Requests the page at nextOffset. For example, with pageSize 20 the first call asks for
          // offset 0, and a success moves nextOffset to 20.
          val response = apiService.getCardList(nextOffset, pageSize).await()
          response.data?.let { data ->
            // Replace the stored cards with the freshly loaded page
            withContext(Dispatchers.IO) {
              // Delete and insert share one transaction on the IO dispatcher, so readers never see
              // an emptied table without the new page.
              db.runInTransaction {
                db.cardDao().apply {
                  deleteByCardDate()
                  insert(data.cards)
                }
              }
            }
            // The offset and states change only when data is present; a response without data
            // still reports done.
            nextOffset += pageSize
            loadingState.value = false
            networkState.value = LoadResult.loaded
          }
          result?.notifyDone()
        } catch (exception: Exception) {
          exception.printStackTrace()
          // The failure is published to observers and also passed to the loader's callback.
          networkState.value = LoadResult.failed(exception.message)
          Logger.logError("my debug ${exception.message}")
          result?.onFailure(exception)
        } finally {
          // Cleared in finally so that a failed request doesn't block later loads.
          isLoading = false
        }
      }
    }
  }
}
