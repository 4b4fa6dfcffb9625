/*
 * Handles the outcome of a delete request on the post detail screen. Success leaves the screen
 * through onBackPressed. An error shows the resource message, or a fixed message when that is null
 * or empty. LOADING does nothing.
 */
package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class DeleteResultObserver<T>(
    private val activity: PostDetailActivity
): Observer<Resource<T>>{
    override fun onChanged(resource: Resource<T>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> activity.onBackPressed()
            ResourceStatus.ERROR -> {
                if (resource.message.isNullOrEmpty())
                    activity.showToastDefault("删除失败")
                else activity.showToastDefault(resource.message.toString())
            }
            ResourceStatus.LOADING -> {}
        }
    }
}
