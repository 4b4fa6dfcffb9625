/*
 * Observes the view model's post resource for the detail screen and drives the loading dialog and
 * content from it. Success shows the post and writes it to the database. Error code 30001 deletes
 * the local copy and closes the screen. Other errors show a toast and fall back to
 * PostDetailLoadJob, which reads the cached post.
 */
package app.post.detail

import app.database.model.ResourceStatus
import com.netease.meowcam.ui.topic.post.PostDetailActivity
import kotlinx.coroutines.launch

class PostDetailInitJob(val activity: PostDetailActivity) {
    suspend fun run() {
        val self = this
        // Every emission first dismisses the loading dialog, so a LOADING emission reopens it
        // straight after.
        activity.viewModel.postsLiveData.observe(activity) { res ->
            self.activity.dismissLoadingDialog()
            when (res.status) {
                ResourceStatus.SUCCESS -> {
                    // Cleared on success; PostDetailLoadJob sets it when no cached post exists.
                    self.activity.invited = false
                    res.data?.let { post ->
                        self.activity.showPost(post)
                        self.activity.viewModel.updatePostDb(post)
                    }
                }
                ResourceStatus.ERROR -> {
                    // Error code 30001 shows a toast and drops the local copy of this post (and its
                    // notices). The deletion runs in the view model's scope, then the screen closes.
                    if (res.code == 30001) {
                        activity.showToastDefault("该内容不存在")
                        val viewModel = self.activity.viewModel
                        val postId = self.activity.postId
                        viewModel.scope.launch {
                            DeletePostCoroutine(viewModel, postId).run()
                        }
                        // finish is called right after the launch, without waiting for the
                        // deletion to complete.
                        self.activity.finish()
                    } else {
                        activity.showToastDefault(res.message.toString())
                        // Passes this job so the load job can reach the activity through it.
                        self.activity.scope.launch {
                            PostDetailLoadJob(self).run()
                        }
                    }
                }
                ResourceStatus.LOADING -> {
                    self.activity.showLoadingDialog(cancelable = true)
                }
            }
        }
    }
}
