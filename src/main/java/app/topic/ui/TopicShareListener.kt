/*
 * Handles share dialog callbacks for a topic. Only three react: a toast shows its text, onOpenPath
 * logs topic_share with the topic id and the path name as platform, and onPlatformSelected sends
 * the loaded topic's id to the view model. When no topic is loaded, an empty id is sent. Success,
 * cancel and error are ignored.
 */
package app.topic.ui

import app.base.BaseActivity
import app.log.Logger
import app.share.dialog.ShareUrlDialog
import app.util.common.showDescription
import com.umeng.analytics.MobclickAgent

class TopicShareListener(
        private val topicDetail: TopicDetailShareAction
) : ShareUrlDialog.ShareCallback {
    override fun onShowToast(desc: String, activity: BaseActivity) {
        showDescription(desc, activity)
    }

    override fun onShareSuccess(platform: String?, activity: BaseActivity) {
    }

    override fun onShareCancel(platform: String?, activity: BaseActivity) {
    }

    override fun onShareError(reason: String, detail: String?, activity: BaseActivity) {
    }

    override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
        val params = mapOf(
                "topic_id" to topicId,
                "platform" to pathName
        )
        Logger.logD("[report event] eventId topic_share params $params")
        MobclickAgent.onEventObject(activity, "topic_share", params)
    }

    override fun onPlatformSelected(platformName: String) {
        val topicId = topicDetail.activity.loadedTopic?.id ?: ""
        topicDetail.activity.viewModel.sendTopicAction(topicId)
    }
}
