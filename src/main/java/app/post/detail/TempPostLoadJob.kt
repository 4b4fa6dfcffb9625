/*
 * Loads a topic's draft post from the database and posts the outcome to the live data. A draft
 * owned by the logged-in user is posted as SUCCESS. A draft from any other user is deleted and
 * reported as ERROR with code -1, and a missing draft gets that same error.
 */
package app.post.detail

import com.netease.meowcam.model.Post
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.net.Session
import androidx.lifecycle.MutableLiveData

class TempPostLoadJob(
    private val liveData: MutableLiveData<Resource<Post>>, 
    private val viewModel: PostViewModel, 
    private val topicId: String?
) {
    suspend fun run() {
        var postRes: Resource<Post>? = null
        // A null topic id is queried as an empty string; only the first match is used.
        val post = viewModel.appDatabase.postDao().getTempPosts(topicId ?: "").firstOrNull()
        if (post != null) {
            post.userId.also { userId ->
                // a draft left by another account is discarded
                if (userId != Session.loginInfo?.userId) {
                    // Deletes by the draft's own user id, so drafts of the current user are left
                    // untouched.
                    viewModel.appDatabase.postDao().deleteByTopicAndUser(topicId ?: "", userId, 1)
                    postRes = Resource(ResourceStatus.ERROR, null, "", -1)
                } else {
                    postRes = Resource(
                        ResourceStatus.SUCCESS, 
                        post, 
                        null
                    )
                }
            }
        } else {
            postRes = Resource(
                ResourceStatus.ERROR, 
                null, 
                "", 
                -1
            )
        }
        // postValue allows this to run off the main thread; every branch above has set postRes by
        // this point.
        postRes?.let { liveData.postValue(it) }
    }
}
