/*
 * Handles the publish button of the post issue screen, but only when a topic id is set. It first
 * reports a click analytics event whose path label comes from the activity's entry point. It then
 * publishes along a route chosen by that same entry point. Home discussion posts go through the
 * view model with the content text, title, selected images and video. Home topic posts run a
 * coroutine in the activity scope, and the two detail entry points delegate to the activity's
 * upload with the matching page type.
 */
package app.post.detail

import android.view.View
import android.widget.EditText
import app.init.ViewIds
import app.log.Logger
import app.repository.UploadPostRepository
import com.netease.meowcam.ui.topic.IssuePostStatueView
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class PublishClickHandler(val activity: PostIssueActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {

    override fun invoke(view: View) {
        activity.topicId?.let {
            // An unknown entry point gets an empty path label; the event is still reported, but
            // the dispatch below does nothing for it.
            val pageType = when (activity.from) {
                "from_home_discussion" -> "讨论"
                "from_home_topic" -> "话题广场"
                "from_discussion_detail" -> "跟贴"
                "from_topic_detail" -> "话题内"
                else -> ""
            }
            val params = mapOf(
                "topic_id" to it,
                "path" to pageType
            )
            Logger.logInfo("[report event] eventId post_publish_click params $params")
            MobclickAgent.onEventObject(
                activity, "post_publish_click", params
            )
            when (activity.from) {
                "from_home_discussion" -> {
                    // Only text-only posts, with no images and no video, get the status view set
                    // to 0 with progress 0.5 here; posts with media leave it untouched at this
                    // point.
                    if (activity.adapter.items.isEmpty() && activity.selectedVideo == null) {
                        activity.findViewById<IssuePostStatueView>(ViewIds.issueStatusView)
                            .updateStatus(0)
                        activity.findViewById<IssuePostStatueView>(ViewIds.issueStatusView)
                            .setProgress(0.5)
                    }
                    // An empty image list is sent as null rather than as an empty list, and a
                    // blank title is sent as an empty string.
                    activity.viewModel.issuePost(
                        it,
                        activity.findViewById<EditText>(ViewIds.content).text.toString(),
                        activity.postTitle ?: "",
                        if (activity.adapter.items.isEmpty()) null else activity.adapter.items,
                        activity.selectedVideo, UploadPostRepository.PageType.HOME_DISCUSSION, false,
                        PostIssuePublishedAction(this)
                    )
                }
                "from_home_topic" -> {
                    activity.scope.launch {
                        postIssuePublishCoroutine(this@PublishClickHandler)
                    }
                }
                "from_discussion_detail" -> activity.uploadPost(UploadPostRepository.PageType.DISCUSSION_DETAIL)
                "from_topic_detail" -> activity.uploadPost(UploadPostRepository.PageType.TOPIC_DETAIL)
                else -> Unit
            }

        }
    }
}
