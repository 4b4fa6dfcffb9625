/*
 * Fetches a post's state through the activity's post view model and observes it with the activity
 * as lifecycle owner. On success, a non-null state is written onto the post and saved to the
 * database. On error, the message is shown as a toast. Other statuses are ignored.
 */
package app.album.ui

import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.album.SharePost

internal class PostStateAction(
        private val post: Post,
        private val handler: SharePost
) : () -> Unit {

    override fun invoke() {
        observeState()
    }

    fun observeState() {
        // Each call registers a new observer. Nothing is fetched when postViewModel is null.
        handler.activity.postViewModel?.fetchPostState(post.postId)?.observe(handler.activity) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    val postState = resource.data as PostState?
                    if (postState != null) {
                        post.setPostState(postState)
                        handler.activity.postViewModel?.updatePostDb(post)
                    }

                }
                ResourceStatus.ERROR -> {
                    // Kotlin's toString on a null message gives the text "null".
                    handler.activity.showToastDefault(resource.message.toString())
                }
                else -> {
                }
            }
        }
    }
}
