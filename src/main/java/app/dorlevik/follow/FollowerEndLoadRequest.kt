/*
 * Fetches the next page of a pet's followers when paging reaches the end, stores it in the local
 * database and reports progress through networkState. The request runs in the boundary callback's
 * UI scope and uses loadedCount as the offset. It advances that offset by the number of followers
 * actually received and clears isLoading on every outcome.
 */
package app.dorlevik.follow

import app.database.model.LoadResult
import app.log.PagingLoader
import app.db.dao.PetFollowerDaoImpl
import com.netease.meowcam.model.PetFollowerList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowerEndLoadRequest(private val activity: PetFollowerBoundaryCallback)
    : PagingLoader.LoadCallback {

    override fun run(callback: PagingLoader.LoadCallback.ResultCallback?) {
        activity.uiScope.launch {
            activity.networkState.value = LoadResult.loading
            try {
                val data = activity.apiService.fetchPetFollowers(
                        activity.petId, activity.loadedCount, activity.pageSize)
                        .await().data
                if (data != null) {
                    // Example: an offset of 20 plus a 15-item page makes the next request start at
                    // 35.
                    activity.loadedCount += data.followers.size
                    for (follower in data.followers) {
                        follower.belongPetId = activity.petId
                    }
                    // The write runs on the IO dispatcher inside one transaction, so all rows of
                    // the page go in together.
                    withContext(Dispatchers.IO) {
                        activity.appDatabase.runInTransaction(
                                ApplyFollowerListRunnable(activity, data))
                    }
                }

                // Both a null body and an empty page mean there is nothing more to load.
                activity.networkState.value = if (data?.followers.isNullOrEmpty()) {
                    LoadResult.noMore
                } else {
                    LoadResult.loaded
                }
                callback?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                activity.networkState.value = LoadResult.failed(e.message.toString())
                callback?.onError(e)
            } finally {
                activity.isLoading = false
            }
        }
    }

    private class ApplyFollowerListRunnable(private val activity: PetFollowerBoundaryCallback,
                                            private val data: PetFollowerList) : Runnable {
        override fun run() {
            val petFollowerDao = (activity.appDatabase.petFollowerDao()) as PetFollowerDaoImpl
            petFollowerDao.insertAll(data.followers)
        }
    }
}
