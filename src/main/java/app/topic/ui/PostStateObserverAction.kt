package app.topic.ui

import androidx.lifecycle.Observer
import app.database.model.Status
import com.netease.meowcam.model.Post

/**
 * Observes one post's state for as long as the fragment's lifecycle allows. An error shows a
 * toast, success updates the item at position, and other statuses are ignored.
 */
class PostStateObserverAction(
    private val holder: PostMenuAction,
    private val post: Post,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        observePostState()
    }
    private fun observePostState() {
        getPostViewModel(holder.fragment)
            .fetchPostState(post.postId)
            .observe(holder.fragment, Observer {
                when (it.status) {
                    Status.ERROR -> {
                        holder.fragment.showToastWithDefaults("${it.message}")
                    }
                    Status.SUCCESS -> {
                        it.data?.let {
                            getRecPostAdapter(holder.fragment).updatePostState(
                                position,
                                it,
                                false
                            )
                        }
                    }
                    else -> {

                    }
                }
            })
    }
}
