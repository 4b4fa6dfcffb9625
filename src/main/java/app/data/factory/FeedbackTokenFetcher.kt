/*
 * Requests a feedback token from the API and sets exactly one Resource on the given LiveData. On
 * success it carries the response body's data. On any exception it is an ERROR with code -1 and
 * the exception message.
 */
package app.data.factory

import com.netease.meowcam.model.FeedbackToken
import app.database.model.Resource
import app.database.model.ResourceStatus
import androidx.lifecycle.MutableLiveData

class FeedbackTokenFetcher(
    private val resultChannel: MutableLiveData<Resource<FeedbackToken>>,
    private val feedbackViewModel: FeedbackViewModel
) {

    suspend fun fetch() {
        // A null body or null data still yields SUCCESS with null data. A null exception message
        // becomes the text "null" through toString.
        val resource: Resource<FeedbackToken> = try {
            val response = feedbackViewModel.apiService.generateFeedbackToken().await()
            val data = response.body()?.data
            Resource(
                status = ResourceStatus.SUCCESS,
                data = data,
                message = null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Resource(
                status = ResourceStatus.ERROR,
                data = null,
                message = e.message.toString(),
                code = -1
            )
        }
        resultChannel.setValue(resource)
    }
}
