/*
 * Handles the result of deleting a comment: it clears the activity's pending comment, sets its
 * deleted flag on success and shows a toast on error.
 */
package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class PostDeleteResultObserver(private val activity: PostDetailActivity) : Observer<Resource<*>> {

    override fun onChanged(it: Resource<*>) {
        // This runs before the status check, so every result, loading included, ends the pending
        // state.
        activity.pendingDeleteComment = null
        when (it.status) {

            ResourceStatus.SUCCESS -> activity.deleted = true

            ResourceStatus.ERROR -> if (it.message.isNullOrEmpty()) {
                activity.showToastDefault("删除失败")
            } else {
                activity.showToastDefault(it.message.toString())
            }

            else -> {
            }
        }
    }
}
