/*
 * Deletes a post through the API service, then removes the post and its matching notice rows from
 * the local database on the IO dispatcher. The outcome is published as a SUCCESS or ERROR Resource
 * on the given LiveData.
 */
package app.post.detail

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchPostCoroutine(
    private val result: MutableLiveData<Resource<Any>>,
    private val viewModel: PostViewModel,
    private val postId: String

){
    suspend fun run() {
        try {
            val data = viewModel.apiService.deletePost(postId).await()
            withContext( Dispatchers.IO ) {
                viewModel.appDatabase.postDao().deleteById(postId)
                viewModel.appDatabase.noticeDao().deleteById(postId)
            }
            // This runs after withContext returns, so it is on the caller's dispatcher; LiveData's
            // value setter requires that to be the main thread.
            result.value = Resource(ResourceStatus.SUCCESS, data.data, null)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, the local delete included, lands here with code -1; a null exception
            // message becomes the text "null".
            result.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
        }
    }
}
