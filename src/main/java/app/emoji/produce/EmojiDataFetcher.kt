/*
 * Requests emoji data for one request id from the API and posts the outcome to the live data, as a
 * SUCCESS resource on success or an ERROR resource on failure.
 */
package app.emoji.produce

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus

class EmojiDataFetcher(
        private val liveData: MutableLiveData<Resource<String>>,
        private val viewModel: EmojiProduceViewModel,
        private val requestId: Long
) {
    suspend fun fetch() {
        val result = try {
            val response = viewModel.apiService.requestEmojiAsync(7, requestId.toString()).await()
            Resource(status = ResourceStatus.SUCCESS, data = response.data, message = null)
        } catch (e: Exception) {
            // Any exception becomes an ERROR resource carrying its message, or an empty string
            // when the message is null.
            Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
        }
        // postValue may be called from any thread, so the suspending caller need not be on the
        // main thread.
        liveData.postValue(result)
    }
}
