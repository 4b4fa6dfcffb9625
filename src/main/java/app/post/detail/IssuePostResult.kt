/*
 * Callback that returns the issued post to the caller as an OK result with a fixed progress of
 * 0.5, then closes the activity through a back press.
 */
package app.post.detail

import android.app.Activity
import android.content.Intent
import com.netease.meowcam.model.Post

class IssuePostResult(val owner: PostIssueStateObserver<*>) : (Post) -> Unit {
    override fun invoke(post: Post) {
        Intent().apply {
            putExtra("issue_post", post)
            putExtra("issue_progress", 0.5)
            owner.activity.setResult(Activity.RESULT_OK, this)
            owner.activity.onBackPressed()
        }
    }
}
