/*
 * Fetches a post's state from the fragment's view model and observes it with the fragment as
 * lifecycle owner, writing each successful state into the adapter row at the given position.
 * Invoking the object and calling subscribePostState do the same thing.
 */
package app.topic.ui

import androidx.lifecycle.Observer
import app.base.showToast
import app.database.model.Resource
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

class PostStateSubscriber(
    private val host: PostActionHandler,
    private val post: Post,
    private val position: Int
) : Function0<Unit> {

    override fun invoke() {
        subscribePostState()
    }

    fun subscribePostState() {
        host.fragment.postViewModel
            .fetchPostState(post.postId)
            .observe(host.fragment, object : Observer<Resource<PostState>> {
                override fun onChanged(response: Resource<PostState>) {
                    // Status is matched by ordinal: 0 sets the state with a false flag, 1 toasts
                    // the message, and any other ordinal is ignored; null data under 0 changes
                    // nothing.
                    when (response.status.ordinal) {
                        0 -> response.data?.let { newState ->
                            host.fragment.postAdapter.setPostState(
                                position, newState, false
                            )
                        }

                        1 -> host.fragment.showToast(response.message.toString())
                    }
                }
            })
    }
}
