/*
 * Applies the result of a post-state request to one row of the topic detail list. The row index
 * and Post are captured when the observer is created, so each observer serves one request for one
 * row. Success updates that row's state and may show a guide; errors either mark the post liked or
 * toast.
 */
package app.topic.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

class PostStateObserver<T>(val owner: TopicDetailFragment, val position: Int, val post: Post) :
    Observer<T> {

    override fun onChanged(it: T) {
        (it as Resource<PostState>).let {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // A success without data leaves the row as it is but still goes on to the
                    // guide check.
                    it.data?.let {
                        owner.postAdapter.updatePostState(position, it, true)
                    }
                    // Skipped once the fragment is detached from its activity.
                    if (owner.activity != null) {
                        owner.activityLookup.checkAndShowGuide()
                    }
                }
                ResourceStatus.ERROR -> {
                    when (it.code) {
                        // Code 30002 (already liked) marks the post liked and redraws its row instead of
                        // toasting. Other codes toast the message, or "null" when there is none.
                        30002 -> {
                            post.isLike = 1
                            owner.postAdapter.updatePost(position, post, true)
                        }
                        else -> {
                            owner.showToast(it.message.toString())
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}
