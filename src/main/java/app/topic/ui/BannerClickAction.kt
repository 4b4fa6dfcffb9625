/*
 * Handles a banner tap in the topic square: it reports the banner pager's current page and the
 * tapped topic id to two analytics sinks, then opens that topic's detail screen.
 */
package app.topic.ui

import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.widget.BoundBackCustomSwipeViewPager
import com.umeng.analytics.MobclickAgent
import app.analytics.AnalyticsLogger
import app.init.ViewIds
import app.log.Logger

class BannerClickAction(private val fragment: TopicSquareFragment) : (String) -> Unit {
    override fun invoke(_id: String) {
        val activity = fragment.activity!!
        val pager = fragment.requireView()
            .findViewById<BoundBackCustomSwipeViewPager>(ViewIds.banner)
        // Page indices start at zero, so the third banner reports order 3.
        val map = mapOf("order" to pager.getCurrentItem() + 1)
        Logger.logInfo("[report event] eventId topic_banner_click params $map")
        MobclickAgent.onEventObject(activity, "topic_banner_click", map)
        AnalyticsLogger.logEvent("topic_banner_click", mapOf("topic_id" to _id))
        TopicDetailActivity.startNewTopicDetail(fragment.activity!!, _id, "首页banner")
    }
}
