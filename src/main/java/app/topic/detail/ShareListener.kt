/*
 * Receives share dialog callbacks for a topic: opening a share path reports the chosen platform to
 * analytics, picking a platform sends a topic action through the view model, and toast text goes
 * through showDescription. Error, success and cancel are received but not acted on.
 */
package app.topic.detail

import app.base.BaseActivity
import app.log.Logger
import app.share.dialog.ShareUrlDialog
import app.util.common.showDescription
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import com.umeng.analytics.MobclickAgent

internal class ShareListener(private val host: ShareClickHandler) :
    app.share.dialog.ShareUrlDialog.ShareCallback {
    override fun onOpenPath(pathName: String, pathParam: String, topicId: String, activity: BaseActivity) {
        val params = mapOf("platform" to pathName)
        Logger.logD("[report event] eventId discuss_share params $params")
        com.umeng.analytics.MobclickAgent.onEventObject(activity, "discuss_share", params)
    }

    override fun onPlatformSelected(platformName: String) {
        // The activity is reached through the click handler; with no topic the action is sent with
        // an empty id.
        host.activity.viewModel
            .sendTopicAction(host.activity.topic?.id.orEmpty())
    }

    override fun onShowToast(desc: String, activity: BaseActivity) {
        app.util.common.showDescription(desc, activity)
    }

    override fun onShareError(reason: String, extra: String?, activity: BaseActivity) {
        // 分享出错回调
    }

    override fun onShareSuccess(extra: String?, activity: BaseActivity) {
        // 分享成功回调
    }

    override fun onShareCancel(extra: String?, activity: BaseActivity) {
        // 取消分享的回调
    }
}
