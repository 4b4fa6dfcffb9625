/*
 * Saves the post being composed in the activity as a temporary draft built from its topic, text,
 * images and video, then closes the activity.
 */
package app.post.detail

import android.widget.EditText
import app.init.ViewIds
import app.log.putPreference
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.topic.post.PostIssueActivity

class PostIssueSaveTemp(private val activity: PostIssueActivity) {

    operator fun invoke() {
        // topicId must be non-null on this path, or the !! throws before anything is saved.
        if (activity.fromPage == "from_home_topic") {
            //记录如果是从首页进来的话tag的内容
            putPreference(
                activity,
                "issue_selected_topic_from_home",
                activity.topicId!!
            )
        }

        // A missing topic name is passed as an empty string.
        val post: Post = activity.viewModel.buildPost(
            activity.topicId!!,
            activity.topicName?:"",
            activity.findViewById<EditText>(ViewIds.content).text.toString(),
            activity.viewModel.toPostImages(
                activity.adapter.items
            ),
            activity.video
        )
        activity.viewModel.addPostTemp(post, 1)

        // Finishing happens after the draft is saved, so the screen closes with the draft already
        // stored.
        activity.finish()

    }
}
