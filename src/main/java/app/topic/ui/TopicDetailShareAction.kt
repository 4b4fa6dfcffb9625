/*
 * Shows a share dialog built from the loaded topic's share info, title and id, with a
 * TopicShareListener wrapping this action as its callback.
 */
package app.topic.ui

import android.view.View
import com.netease.meowcam.model.ShareInfo
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import app.share.dialog.ShareUrlDialog

class TopicDetailShareAction(internal val activity: TopicDetailActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        // Returns silently until the topic has loaded and has share info.
        val topic: Topic = activity.loadedTopic ?: return
        val shareInfo: ShareInfo = topic.shareInfo ?: return
        val shareDialog = ShareUrlDialog.newTopicInstance(
            activity, shareInfo, 0,
            topic.title.toString(), "", "",
            activity.topicId
        )
        shareDialog.setCallback(TopicShareListener(this))
        shareDialog.show(activity.supportFragmentManager, "share")
    }
}
