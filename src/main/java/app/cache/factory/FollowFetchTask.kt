/*
 * Calls the unfollow endpoint for one user and posts SUCCESS with true, or ERROR with the
 * exception message (empty when null) and code -1. The assignment goes through LiveData.setValue,
 * so fetch must resume on the main thread.
 */
package app.cache.factory

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus

class FollowFetchTask(
    private val resultLiveData: MutableLiveData<Resource<Boolean>>,
    private val viewModel: UserCenterViewModel,
    private val userId: String
) {
    suspend fun fetch() {
        resultLiveData.value = try {
            viewModel.apiService.unfollowUser(userId).await()
            Resource(ResourceStatus.SUCCESS, true, null)
        } catch (e: Exception) {
            e.printStackTrace()
            Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
        }
    }
}
