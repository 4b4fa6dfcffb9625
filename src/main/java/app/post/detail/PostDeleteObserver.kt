/*
 * Handles the result of deleting the post: success leaves the detail screen through back
 * navigation, and an error shows its message, or a default text when the message is empty.
 */
package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class PostDeleteObserver(private val activity: PostDetailActivity) : Observer<Resource<*>> {

    override fun onChanged(it: Resource<*>) {
        // Statuses other than success and error, such as loading, change nothing.
        when (it.status) {

            ResourceStatus.SUCCESS -> activity.onBackPressed()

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
