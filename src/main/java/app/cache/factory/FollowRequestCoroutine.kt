/*
 * Sends a follow request for one user and writes SUCCESS with true, or ERROR with null data and
 * the exception message (empty if none), into the given LiveData.
 */
package app.cache.factory

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus

suspend fun followRequest(result: MutableLiveData<Resource<Boolean>>, service: UserCenterViewModel, userId: String) {
    result.value = try {
        // The response body is not inspected, so any call that completes counts as success.
        service.apiService.followUser(userId).await()
        Resource(ResourceStatus.SUCCESS, true)
    } catch (e: Exception) {
        e.printStackTrace()
        Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
    }
}
