/*
 * Observer for a post-state request that writes the returned state into the recommended-post row
 * on success; on failure it marks the post liked or toasts the error.
 */
package app.topic.ui

import androidx.lifecycle.Observer
import app.base.showToast
import app.database.model.Resource
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState

class PostStateUpdateAction<T>(
    private val fragment: TopicSquareFragment,
    private val position: Int,
    private val post: Post
) : Observer<T> {

    override fun onChanged(response: T) {
        // T is unconstrained, so a value that is not a Resource throws ClassCastException here.
        val resource = response as Resource<*>
        // 0：成功，1：失败
        when (resource.status.ordinal) {
            0 -> {
                fragment.recPostAdapter.updatePostState(
                    position, resource.data as PostState, true
                )
                // The guide check runs only while the fragment is attached to an activity.
                fragment.activity?.let {
                    fragment.activityHelper.checkAndShowGuide()
                }
            }
            1 -> if (resource.code == 30002) {
                // 30002：标记帖子并刷新该项
                post.isLike = 1
                fragment.recPostAdapter.updatePost(position, post)
            } else {
                fragment.showToast(resource.message.toString())
            }
        }
    }
}
