package app.post.detail

import app.database.model.ResourceStatus
import app.util.showLoadingDialog
import app.util.showToastDefault
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import kotlinx.coroutines.launch

class PostDetailInitJob(val activity: PostDetailActivity) {
    suspend fun run() {
        val self = this
        // The observer is tied to the activity's lifecycle. Every emission first hides the loading
        // dialog, and LOADING shows it again.
        activity.getMViewModel().postsLiveData.observe(activity) { res ->
            self.activity.hideLoadingDialog()
            when (res.status) {
                ResourceStatus.SUCCESS -> {
                    self.activity.setInvited(false)
                    res.data?.let { post ->
                        self.activity.setPost(post)
                        self.activity.getMViewModel().updatePostDb(post)
                    }
                }
                ResourceStatus.ERROR -> {
                    // Error code 30001 shows a toast and drops the local draft for this post id.
                    // The deletion runs in the view model's scope, then the screen closes.
                    if (res.code == 30001) {
                        showToastDefault(activity, "该内容不存在")
                        val viewModel = self.activity.getMViewModel()
                        val postId = self.activity.getPostId()
                        viewModel.scope.launch {
                            viewModel.deletePostTemp(postId)
                        }
                        self.activity.finish()
                    } else {
                        showToastDefault(activity, res.message.toString())
                        self.activity.scope.launch {
                            PostDetailLoadJob(self).run()
                        }
                    }
                }
                ResourceStatus.LOADING -> {
                    showLoadingDialog(self.activity, cancelable = true)
                }
            }
        }
    }
}
