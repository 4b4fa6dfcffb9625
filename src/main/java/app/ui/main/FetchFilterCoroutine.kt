/*
 * Loads filter tags through the repository's API service and publishes the outcome to the given
 * LiveData as a Resource. A response yields SUCCESS, and any exception, including one from await,
 * yields ERROR with code -1.
 */
package app.ui.main

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.FilterData

class FetchFilterCoroutine(
    private val resultLiveData: MutableLiveData<Resource<FilterData>>,
    private val repository: ContentRepository
) {
    suspend fun fetchFilter() {
        val result: Resource<FilterData> = try {
            val response = repository.apiService.getFilterTags().await()
            val body = response.body()
            // Data is null when the body is null, and the result is still marked SUCCESS.
            val data = body?.data
            Resource(ResourceStatus.SUCCESS, data, null)
        } catch (e: Exception) {
            e.printStackTrace()
            Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
        }
        // postValue can be called from any thread, so the caller's dispatcher does not matter
        // here.
        resultLiveData.postValue(result)
    }
}
