/*
 * Removes a post's rows from the local database on the IO dispatcher: first the post by id, then
 * notices with the same id. Exceptions are caught and ignored, and a failed post delete skips the
 * notice delete.
 */
package app.post.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeletePostCoroutine(
    private val viewModel: PostViewModel,
    private val postId: String
){
    suspend fun run() {
        withContext(Dispatchers.IO) {
            try {
                viewModel.appDatabase.postDao().deleteById(postId)
                try {
                    viewModel.appDatabase.noticeDao().deleteById(postId)
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
        }
    }
}
