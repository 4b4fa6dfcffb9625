/*
 * Feeds a paged list of one pet's followers from the network into the local database, and reports
 * load state and emptiness through LiveData. With no cached rows, a first-page request replaces
 * the pet's cached followers; when the last row is reached, the next page is appended. Requests go
 * through the current PagingLoader, run on uiScope and read loadedCount as the offset. Each
 * request captures a generation and drops its result if a refresh has happened since.
 */
package app.dorlevik.follow

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.log.PagingLoader
import app.database.model.LoadResult
import app.net.MeowApi
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.PetFollower
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PetFollowerBoundaryCallback(
    val apiService: MeowApi,
    val appDatabase: AppDatabase,
    val uiScope: CoroutineScope,
    val petId: String,
    var loadedCount: Int = 0,
    val pageSize: Int = DEFAULT_PAGE_SIZE,
    var isLoading: Boolean = false
) : PagedList.BoundaryCallback<PetFollower>() {

    private var pagingHelper: PagingLoader = PagingLoader(uiScope)

    /**
     * Raised by each refresh; a requester built at generation 0 whose response arrives after a
     * refresh to 1 neither writes rows nor advances loadedCount nor clears isLoading.
     */
    private var generation = 0

    /*
    结果是否为空
     */
    val isEmpty = MutableLiveData<Boolean>()

    /*
    网络加载状态
     */
    val networkState = MutableLiveData<LoadResult>()

    /**
     * Restarts at offset zero with a new PagingLoader; retryFailed reads the field on each call,
     * so it follows the new loader.
     */
    val refreshAction: () -> Unit = {
        loadedCount = 0
        generation++
        pagingHelper = PagingLoader(uiScope)
        isLoading = true
        pagingHelper.load(PagingLoader.LoadType.INITIAL, FollowerLoadRequester())
    }

    var retryFailed: () -> Boolean = { pagingHelper.retryAllFailed() }


    // The last loaded item was reached: fetch the next page unless a load is running
    override fun onItemAtEndLoaded(itemAtEnd: PetFollower) {
        // Skips the request while another load runs; each current requester clears the flag in
        // finally, on success or failure.
        if (!isLoading) {
            isLoading = true
            pagingHelper.load(PagingLoader.LoadType.AFTER, PetFollowerCallback())
        }
    }

    // Nothing is cached yet: fetch the first page
    override fun onZeroItemsLoaded() {
        // Unlike onItemAtEndLoaded, this sets the flag without checking it first.
        isLoading = true
        pagingHelper.load(PagingLoader.LoadType.INITIAL, FollowerLoadRequester())
    }

    private inner class FollowerLoadRequester : PagingLoader.LoadCallback {
        private val startGeneration = generation
        override fun run(callback: PagingLoader.LoadCallback.LoadResult?) {
            uiScope.launch {
                networkState.setValue(LoadResult.loading)
                try {
                    // loadedCount is the offset: zero after refresh, then raised by each page's
                    // size, so two pages of 20 make the third request start at 40.
                    val response = apiService.getPetFollowers(petId, loadedCount, pageSize).await()
                    // The network call has already finished here; returning skips the database
                    // write, every state update and the callback, while finally still runs.
                    if (startGeneration != generation) return@launch
                    val responseBody = response.data
                    if (responseBody != null) {
                        loadedCount += responseBody.followers.size
                        responseBody.followers.forEach {
                            // Tags each row with petId so the paged query filtering on belongPetId
                            // finds it.
                            it.belongPetId = petId
                        }
                        withContext(Dispatchers.IO) {
                            // Replace the cached followers of this pet with the fresh first page
                            appDatabase.runInTransaction(Runnable {
                                appDatabase.petFollowerDao()
                                    .deleteByBelongPetId(petId)
                                appDatabase.petFollowerDao()
                                    .insertAll(responseBody.followers)
                            })
                        }
                        // Only the first page sets isEmpty; appended pages never change it.
                        isEmpty.setValue(responseBody.followers.isNullOrEmpty())
                    }

                    // Also reported when data is null, in which case nothing is cached and
                    // loadedCount stays the same.
                    networkState.setValue(LoadResult.loaded)
                    callback?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the exception has no message, toString on null yields the text "null".
                    networkState.setValue(LoadResult.failed(e.message.toString()))
                    callback?.onError(e)
                } finally {
                    // Only a requester of the current generation clears the flag; a stale one
                    // leaves it to the newer load.
                    if (startGeneration == generation) isLoading = false
                }
            }
        }
    }

    private inner class PetFollowerCallback : PagingLoader.LoadCallback {
        private val startGeneration = generation

        override fun run(callback: PagingLoader.LoadCallback.LoadResult?) {
            uiScope.launch {
                networkState.setValue(LoadResult.loading)
                try {
                    val response =
                        apiService.getPetFollowers(petId, loadedCount, pageSize).await()
                    if (startGeneration != generation) return@launch
                    val responseBody = response.data
                    if (responseBody != null) {
                        loadedCount += responseBody.followers.size
                        responseBody.followers.forEach {
                            it.belongPetId = petId
                        }
                        withContext(Dispatchers.IO) {
                            // Inserted without deleting, so the new page adds to the rows already
                            // cached for this pet.
                            appDatabase.petFollowerDao()
                                .insertAll(responseBody.followers)
                        }
                    }

                    networkState.setValue(LoadResult.loaded)
                    callback?.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    networkState.setValue(LoadResult.failed(e.message.toString()))
                    callback?.onError(e)
                } finally {
                    if (startGeneration == generation) isLoading = false
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 20
    }

}
