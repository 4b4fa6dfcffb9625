/*
 * Fetches unread feedback data in two awaited calls: first a feedback token from the API service,
 * then the unread endpoint with that token. The outcome is published through the LiveData as a
 * Resource.
 */
package app.ui.main

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.debug.server.UrlHolder
import app.log.logError
import app.util.common.isBeta
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.model.FeedbackToken
import com.netease.meowcam.model.FeedbackUnread

class FeedbackUnreadFetcher(
    private val result: MutableLiveData<Resource<FeedbackUnread>>,
    private val repository: ContentRepository
) {

    suspend fun fetch() {
        val resource: Resource<FeedbackUnread> = try {
            // the dev feedback server is used only when not pointing at the release API
            val realUrl = if (isBeta() && "https://photo-api.example/app/v2/" != UrlHolder.baseUrl) {
                "https://feedback-dev.example/v1/feedback/unread/"
            } else "https://feedback.example/v1/feedback/unread/"
            // The token request must finish first, because its token is passed to the unread
            // request.
            val tokenResponse = repository.apiService.generateFeedbackToken().await()
            val token =
                (tokenResponse.body() as JsonResponse<FeedbackToken>?)?.data?.token
            val feedbackUnreadResponse =
                repository.apiService.getFeedbackUnread(realUrl, token.toString()).await()
            // A success can carry null data when the response body is null.
            Resource(
                ResourceStatus.SUCCESS,
                (feedbackUnreadResponse.body() as JsonResponse<FeedbackUnread>?)?.data, null
            )
        } catch (e: Exception) {
            logError("feedback error ${e.message}")
            // Any exception becomes an ERROR resource with the message (or an empty string) and
            // code -1.
            Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
        }
        // The result is assigned via value, so fetch must run on the main thread.
        result.value = resource
    }
}
