/*
 * Returns the first post with this id from the post DAO, or null when none match.
 */
package app.post.detail

import com.netease.meowcam.model.Post

class PostFromDbJob(
    private val viewModel: PostViewModel, 
    private val postId: String
) {
    suspend fun run(): Post? {
        return viewModel.appDatabase.postDao().getPostsById(postId).firstOrNull()
    }
}
