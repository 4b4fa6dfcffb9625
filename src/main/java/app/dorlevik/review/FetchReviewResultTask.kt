/*
 * Deletes one review item through the API. It publishes the outcome to a LiveData as either a
 * success Resource with the response data or an error Resource with the exception message.
 */
package app.dorlevik.review

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource

class FetchReviewResultTask(
    private val resultLiveData: MutableLiveData<Resource<Any>>,
    private val repository: PhotoReviewViewModel,
    private val requestType: Int,
    private val photoId: String,
    private val timelineId: String
) {

    /**
     * This assigns value directly instead of posting it, so callers must run it on the main
     * thread, as LiveData requires for setValue.
     */
    suspend fun execute() {
        resultLiveData.value = try {
            // A requestType of 3 selects the video delete endpoint; any other value deletes a
            // photo.
            val result = when (requestType) {
                3 -> repository.apiService.deletePetVideo(photoId, timelineId)
                else -> repository.apiService.deletePetPhoto(photoId, timelineId)
            }

            Resource.success(result.await().data)
        } catch (exception: Exception) {
            // An exception from either the call or await becomes an error Resource; a null message
            // turns into the text "null".
            Resource.error(exception.message.toString())
        }
    }
}
