/*
 * Loads a post's detail and publishes loading, success or error states to the view model's posts
 * LiveData.
 */
package app.post.detail

import app.database.model.Resource
import app.database.model.ResourceStatus
import app.net.CodedApiException

internal suspend fun requestDetailCoroutine(
    owner: PostViewModel,
    postId: String,
    includeTopComment: Boolean
) {
    owner.postsLiveData.value = Resource(ResourceStatus.LOADING, null, null)
    try {
        // The include flag is sent as 1 or 0 for needTopicDetail.
        val detail = owner.apiService.getPostDetail(
            postId,
            needTopicDetail = if (includeTopComment) 1 else 0
        ).await()
        // A response without data still counts as success, with a null post.
        owner.postsLiveData.value = Resource(ResourceStatus.SUCCESS, detail.data?.post, null)
    } catch (e: Exception) {
        e.printStackTrace()
        // API errors keep their server code, and any other exception is reported with code -1.
        if (e is CodedApiException) {
            owner.postsLiveData.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), e.code)
        } else {
            owner.postsLiveData.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
        }
    }
}
