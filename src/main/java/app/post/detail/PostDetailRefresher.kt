/*
 * Fetches a post's current state through the owning activity's view model and observes the result
 * with the activity as lifecycle owner. On a loaded state it updates both the activity's post
 * object and the view model, and on an error it shows the message as a toast; invoking the object
 * as a function runs the same refresh.
 */
package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import kotlin.jvm.internal.Lambda

class PostDetailRefresher(val owner:SharePostAction) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        refreshPost()
    }
    fun refreshPost() {
        owner.activity.viewModel.fetchPostState(owner.activity.postId)
            .observe(owner.activity, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    val it = (t as Resource<PostState>)
                    // Status is matched by enum ordinal, so this depends on the declaration order
                    // of the status enum: 0 applies the data, 1 shows the message, and any other
                    // ordinal is ignored.
                    when (it.status.ordinal) {
                        0 -> {
                            // A null payload with status 0 changes nothing.
                            it.data?.let { state ->
                                owner.activity.post?.updateState(state)
                                owner.activity.viewModel.updatePostState(state)
                            }
                        }
                        1 -> owner.activity.showToastDefault(
                            it.message.toString()
                        )
                    }
                }
            })
    }
}
