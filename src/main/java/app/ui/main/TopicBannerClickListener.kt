/*
 * Handles a tap on the topic banner on the capture page by reporting two analytics events and then
 * opening banner.link through AppLinkHandler.
 */
package app.ui.main

import android.view.View
import com.netease.meowcam.model.Banner
import com.netease.meowcam.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import app.log.Logger
import app.im.AppLinkHandler

internal class TopicBannerClickListener(
    private val activity: MainActivity,
    private val banner: Banner
) : (View) -> Unit {
    override fun invoke(v: View) {
        val cameraController = activity.cameraController
        // The tap is ignored while the front camera is active, while captureMode is 2, or while a
        // video is recording. A null cameraController does not block the tap.
        if ((cameraController != null && cameraController.isFrontCamera) || activity.captureMode == 2 || activity.captureState.isVideoRecording) {
            return
        }
        // The first event records the topic category and the page; the second records the banner
        // id, the source position and the default sort.
        val params = mapOf(Pair("sort", activity.topicCategory), Pair("path", "拍摄页"))
        Logger.log("[report event] eventId topic_yunying_click params $params")
        MobclickAgent.onEventObject(activity, "topic_yunying_click", params)
        val params1 = mapOf(Pair("topic_id", banner.id), Pair("from", "拍摄页运营位"), Pair("default", "最新"))
        Logger.log("[report event] eventId topic_detail_view params $params1")
        MobclickAgent.onEventObject(activity, "topic_detail_view", params1)
        AppLinkHandler.handleLink(activity, banner.link, banner.pageTitle, false)
    }
}
