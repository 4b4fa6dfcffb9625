/*
 * Follows the target user through the API service and publishes success or error to the given
 * LiveData.
 */
package app.cat.follow

import app.database.model.Resource
import app.database.model.ResourceStatus

class ApiResultTask(
        private val  resultLiveData: androidx.lifecycle.MutableLiveData<Resource<Boolean>>,
        private val viewModel: ShowCatViewModel,
        private val targetId: String) {
    suspend fun execute() {
        var result   : Resource<Boolean>
        try {
            viewModel.apiService.followUser(targetId).await()
            result = Resource(ResourceStatus.SUCCESS, true, null)
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            result = Resource(ResourceStatus.ERROR, null, throwable.message ?: "", -1)
        }
        // This runs after either branch, so observers get exactly one result, and setValue needs
        // the main thread.
        resultLiveData.setValue(result)
    }
}
