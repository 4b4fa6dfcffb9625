/*
 * Click handler for a topic banner that sends two analytics events and logs each one.
 * topic_yunying_click carries the topic id as "sort", and topic_detail_view carries the banner id.
 * It then opens the banner's link with its page title as the H5 route name.
 */
package app.retouch

import android.view.View
import app.im.AppLinkHandler
import app.log.Logger
import com.netease.meowcam.model.Banner
import com.umeng.analytics.MobclickAgent

class TopicBannerClickAction(
    private val topicId: String,
    private val banner: Banner,
    private val parent: BannerObserver<*>
) : (View) -> Unit {
    override fun invoke(view: View) {
        val clickParams = mapOf("sort" to topicId, "path" to "修图页")
        Logger.d("[report event] eventId topic_yunying_click params $clickParams")
        MobclickAgent.onEventObject(parent.activity, "topic_yunying_click", clickParams)
        val detailParams = mapOf("topic_id" to banner.id, "from" to "修图页运营位", "default" to "最新")
        Logger.d("[report event] eventId topic_detail_view params $detailParams")
        MobclickAgent.onEventObject(parent.activity, "topic_detail_view", detailParams)
        // Debug mode is passed as false for every banner link.
        AppLinkHandler.instance.handleLink(
            parent.activity,
            link = banner.link,
            h5RouterName = banner.pageTitle,
            isDebugModeEnabled = false
        )
    }
}
