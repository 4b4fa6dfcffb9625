package app.post.detail

import android.view.View
import android.widget.EditText
import app.init.ViewIds
import app.log.Logger
import app.repository.UploadPostRepository
import com.netease.meowcam.ui.topic.IssuePostStatueView
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class PublishClickHandler(val activity: PostIssueActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {

    override fun invoke(view: View) {
        // With a null topicId, nothing is reported or published.
        activity.topicId?.let {
            // An unrecognised source gets an empty path label but is still reported.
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
            // For an unrecognised source the click event is logged and sent, but nothing is
            // published.
            when (activity.from) {
                "from_home_discussion" -> {
                    // The status view is set to 0.5 only for text-only posts, with no items and no
                    // attachment.
                    if (PostIssueActivity.getAdapter(activity).getItems().isNullOrEmpty() && activity.attachment == null) {
                        (activity.findCachedViewById(ViewIds.issueStatusView) as IssuePostStatueView)
                            .updateStatus(0)
                        (activity.findCachedViewById(ViewIds.issueStatusView) as IssuePostStatueView)
                            .setProgress(0.5)
                    }
                    // An empty item list is passed as null, not as an empty list.
                    PostIssueActivity.getViewModel(activity).issuePost(
                        it,
                        (activity.findCachedViewById(ViewIds.content) as EditText).text.toString(),
                        activity.postTitle ?: "",
                        if (PostIssueActivity.getAdapter(activity).getItems().isNullOrEmpty()) null else PostIssueActivity.getAdapter(activity).getItems(),
                        activity.attachment, UploadPostRepository.PageType.HOME_DISCUSSION, false,
                        PostIssuePublishedAction(this)
                    )
                }
                "from_home_topic" -> {
                    // This path runs in a coroutine on the activity's scope instead of calling the
                    // view model directly.
                    activity.scope.launch {
                        PostIssuePublishCoroutine(this@PublishClickHandler).invoke()
                    }
                }
                "from_discussion_detail" -> PostIssueActivity.uploadPost(activity, UploadPostRepository.PageType.DISCUSSION_DETAIL)
                "from_topic_detail" -> PostIssueActivity.uploadPost(activity, UploadPostRepository.PageType.TOPIC_DETAIL)
            }

        }
    }
}
