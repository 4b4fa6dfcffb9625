/*
 * Reacts to a Resource state. On success it publishes a post built from PostIssueActivity's
 * current inputs through the view model's issuePost. On error it shows a toast, and for code 30003
 * it also goes back. Any other status is ignored.
 */
package app.post.detail

import android.widget.EditText
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.repository.UploadPostRepository
import com.netease.meowcam.ui.topic.post.PostIssueActivity

class PostIssueStateObserver<T>(
    internal val activity: PostIssueActivity,
    private val callback: UploadPostRepository.PageType
) : Observer<T> {
    override fun onChanged(t: T) {
        // Every emitted value must be a Resource, otherwise this cast throws.
        val state = t as (Resource<Any>)
        when (state.status) {
            ResourceStatus.SUCCESS -> activity.viewModel.run {
                // topicId must be set, because the !! throws on null. A missing title is sent as
                // an empty string.
                issuePost(
                    activity.topicId!!,
                    activity.findViewById<EditText>(ViewIds.content).text.toString(),
                    activity.postTitle ?: "",
                    activity.adapter.items.let {
                        // An empty adapter list is passed as null rather than as an empty list.
                        if (it.isNotEmpty()) activity.adapter.items else null
                    },
                    activity.selectedVideo,
                    callback,
                    true,
                    IssuePostResult(
                        this@PostIssueStateObserver
                    )
                )
            }
            ResourceStatus.ERROR -> {
                if (state.code == 30003) {
                    activity.showToastDefault("该内容不存在")
                    activity.onBackPressed()
                } else
                    state.message.run {
                        // A null or empty message falls back to the generic failure text.
                        if (isNullOrEmpty()) activity.showToastDefault("发布失败")
                        else activity.showToastDefault(this)
                    }
            }
            else -> {
            }
        }
    }
}
