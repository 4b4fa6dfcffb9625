/*
 * Requests a post through the view model's API service and publishes SUCCESS with true, or ERROR
 * with the exception's message and a code.
 */
package app.post.detail

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.net.ApiException
import app.util.common.requestWithDefaults

internal suspend fun fetchPostTask(
    liveData: MutableLiveData<Resource<Boolean>>,
    repo: PostViewModel,
    postId: String
) {
    // setValue is used, so callers must run this on the main thread.
    liveData.value = try {
        repo.apiService.requestWithDefaults(postId).await()
            .run {
                Resource(ResourceStatus.SUCCESS, true)
            }
    } catch (ae: Exception) {
        ae.printStackTrace()
        ae.message.run {
            // An ApiException keeps its own code, and any other exception gets -1. A null message
            // becomes an empty string.
            if (ae is ApiException) {
                Resource(ResourceStatus.ERROR, null, this.orEmpty(), ae.code)
            } else {
                Resource(ResourceStatus.ERROR, null, this.orEmpty(), -1)
            }
        }
    }
}
