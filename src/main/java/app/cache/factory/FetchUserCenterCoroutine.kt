/*
 * Fetches one user's center data through the API and writes the outcome into the given LiveData as
 * a SUCCESS or ERROR resource.
 */
package app.cache.factory

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.UserCenter

suspend fun fetchUserCenter(result: MutableLiveData<Resource<UserCenter?>>, service: UserCenterViewModel, userId: String) {
    result.value = try {
        // A response with null data still yields SUCCESS, just with null.
        val userCenter = service.apiService.getUserInfo(userId).await().data?.userCenter
        Resource(ResourceStatus.SUCCESS, userCenter)
    } catch (e: Exception) {
        e.printStackTrace()
        Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
    }
}
