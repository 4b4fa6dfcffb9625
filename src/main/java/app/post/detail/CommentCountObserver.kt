/*
 * Applies the result of a comment deletion to the post detail screen. An error shows a toast with
 * the resource message, or a fixed message when that is null or empty. A success copies the
 * returned post state into the activity's post and refreshes the comment count label.
 */
package app.post.detail

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class CommentCountObserver(
    private val activity: PostDetailActivity
): Observer<Resource<PostState>> {
    override fun onChanged(resource: Resource<PostState>) {
        // This runs before the status is checked, so every emission clears the pending comment,
        // LOADING included.
        activity.pendingDeleteComment = null
        when (resource.status) {
            ResourceStatus.LOADING -> Unit
            ResourceStatus.ERROR -> {
                if (resource.message.isNullOrEmpty())
                    activity.showToastDefault("删除失败")
                else activity.showToastDefault(resource.message.toString())
            }
            ResourceStatus.SUCCESS -> {
                // A SUCCESS without data returns here, leaving the post and the label untouched.
                val data = resource.data ?: return
                activity.post?.updateState(data)
                activity.commentCountView.run {
                    text = data.commentCount.toString()
                    // INVISIBLE keeps the label's space in the layout, so a count of 0 hides the
                    // text without shifting nearby views.
                    if (data.commentCount == 0) {
                        visibility = View.INVISIBLE
                    } else visibility = View.VISIBLE
                }
            }
        }
    }

}
