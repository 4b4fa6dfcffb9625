/*
 * Watches a post's fetched state and, on success, updates that post's row at the given position in
 * the fragment's recommended-post adapter, while an error shows its message as a toast.
 */
package app.topic.ui

import androidx.lifecycle.Observer
import app.database.model.ResourceStatus
import com.netease.meowcam.model.Post

/**
 * Usable as a plain function value, where each invocation calls fetchPostState again and adds
 * another observer tied to the fragment's lifecycle.
 */
class PostStateObserverAction(
    private val holder: PostMenuAction,
    private val post: Post,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        observePostState()
    }
    internal fun observePostState() {
        holder.fragment.postViewModel
            .fetchPostState(post.postId)
            .observe(holder.fragment, Observer {
                when (it.status) {
                    ResourceStatus.ERROR -> {
                        holder.fragment.showToastWithDefaults("${it.message}")
                    }
                    ResourceStatus.SUCCESS -> {
                        it.data?.let {
                            holder.fragment.recPostAdapter.updatePostState(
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
