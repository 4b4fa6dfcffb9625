/*
 * Serves as the boundary callback for a database-backed paged list of one pet's timeline moments.
 * When the list has no rows it starts a first-page load, and when its last item is shown it loads
 * the page after that item unless paused. Both loads run through pagingLoader on uiScope and write
 * to db, and the list picks up the new rows from there. networkState reports request progress to
 * the UI, and loadingState reports whether the first page was empty.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.database.model.LoadResult
import app.log.PagingLoader
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.TimelineMoment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentBoundaryCallback(
    val apiService: MeowApi,
    val db: AppDatabase,
    val uiScope: CoroutineScope,
    val petId: String,
    val userId: String,
    var paused: Boolean
) : PagedList.BoundaryCallback<TimelineMoment>() {

    // Loads the first page and replaces the cached moments of this pet with it
    inner class InitialLoadListener: PagingLoader.LoadCallback{
        override fun onLoadRequested(callback: PagingLoader.LoadCallback.LoadResult?) {
            uiScope.launch {
                networkState.value = LoadResult.loading
                try {
                    val data = apiService.fetchPageWithDefaults(petId, null).await().data
                    if(data != null){
                        val moments = data.moments
                        if(moments.isEmpty()){
                            // An empty first page still deletes this user's cached moments for the
                            // pet, so old rows do not stay on screen.
                            withContext(Dispatchers.IO) {
                                db.runInTransaction {
                                    db.momentDao().deleteByUserAndPet(userId, petId)
                                }
                            }
                            // loadingState is true when the first page is empty and false when it
                            // has moments; it is set only after the database work ends.
                            loadingState.setValue(true)
                            networkState.value = LoadResult.loaded
                        }else{
                            withContext(Dispatchers.IO) {
                                // Delete and insert share one transaction, so readers never see
                                // the pet's moments missing between the two steps.
                                db.runInTransaction {
                                    db.momentDao().deleteByUserAndPet(userId, petId)
                                    db.momentDao().insertMoments(moments)
                                }
                            }
                            loadingState.setValue(false)
                            networkState.value = LoadResult.loaded
                        }
                    }
                    callback?.success()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Here every exception, ApiException included, sets networkState to failed.
                    networkState.value = LoadResult.failed(e.message)
                    callback?.failure(e)
                }
            }
        }
    }

    val loadingState = MutableLiveData<Boolean>()
    val networkState = MutableLiveData<LoadResult>()
    /**
     * refresh puts in a new PagingLoader before loading, so later retry and AFTER loads go through
     * the new instance.
     */
    val initialLoader: () -> Unit = {
        pagingLoader = PagingLoader(uiScope)
        pagingLoader.load(PagingLoader.RequestType.INITIAL, InitialLoadListener())
    }
    var pagingLoader = PagingLoader(uiScope)
    /**
     * Does the same as retry(), as a replaceable lambda.
     */
    var canLoadMore = {
        pagingLoader.retryAllFailed()
    }
    var onPausedChanged = { p: Boolean ->
        paused = p
    }

    /**
     * Runs again the page requests that failed (also the list's "load more" when its end shows).
     */
    fun retry() {
        pagingLoader.retryAllFailed()
    }

    /**
     * Reloads the first page.
     */
    fun refresh() = initialLoader()

    /**
     * Stops (true) or allows paging further (a guest who doesn't follow a private pet sees only
     * the first page).
     */
    fun isStateListInit(paused: Boolean) = onPausedChanged(paused)

    override fun onItemAtEndLoaded(itemAtEnd: TimelineMoment) {
        // Only AFTER loads check paused; onZeroItemsLoaded always loads.
        if (!paused) {
            pagingLoader.load(PagingLoader.RequestType.AFTER, AfterLoadListener(this, itemAtEnd))
        }
    }

    /**
     * No cached rows: loads the first page with the current pagingLoader, without replacing it as
     * refresh does.
     */
    override fun onZeroItemsLoaded() {
        pagingLoader.load(PagingLoader.RequestType.INITIAL, InitialLoadListener())
    }
}
