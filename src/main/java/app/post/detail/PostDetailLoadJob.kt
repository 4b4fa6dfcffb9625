/*
 * Reads the screen's post from the local database on the IO dispatcher. If a post is found, it is
 * shown and the listing is refreshed. If nothing is cached, the activity's invited flag is set
 * instead.
 */
package app.post.detail

import com.netease.meowcam.model.Post
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PostDetailLoadJob(
    private val owner: PostDetailInitJob
) {
    suspend fun run() {
        val self = owner.activity
        val viewModel = self.viewModel
        val postId = self.postId
        val job = CompletableDeferred<Post?>()
        viewModel.scope.launch(Dispatchers.IO) {
            job.complete(PostFromDbJob(viewModel, postId).run())
        }
        // Suspends until the IO read completes the deferred.
        val post: Post? = job.await()
        if (post == null) {
            self.invited = true
        } else {
            self.showPost(post)
            self.listing?.refresh?.invoke()
        }
    }
}
