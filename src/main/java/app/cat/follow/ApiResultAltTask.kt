/*
 * Unfollows the target user through the API service and publishes the outcome to the given
 * LiveData.
 */
package app.cat.follow

import app.database.model.Resource
import app.database.model.ResourceStatus

class ApiResultAltTask(
        private val resultLiveData: androidx.lifecycle.MutableLiveData<Resource<Boolean>>,
        private val viewModel: ShowCatViewModel,
        private val targetId: String) {

    suspend fun execute() {
        var result   : Resource<Boolean>
        try {
            viewModel.apiService.unfollowUser(targetId).await()
            result = Resource(ResourceStatus.SUCCESS, true, null)
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            // Any exception becomes an ERROR with null data, and a null message becomes an empty
            // string.
            result = Resource(ResourceStatus.ERROR, null, throwable.message ?: "", -1)
        }
        // LiveData.setValue requires the main thread.
        resultLiveData.setValue(result)
    }
}
