/*
 * Reports a banner view event with the page's one-based order each time the topic square's banner
 * pager selects a page; scroll callbacks are ignored.
 */
package app.topic.ui

import androidx.viewpager.widget.ViewPager
import com.umeng.analytics.MobclickAgent
import app.log.Logger

class BannerPageListener(private val fragment: TopicSquareFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(i: Int, v: Float, i2: Int) {}

    override fun onPageSelected(i: Int) {
        val activity = fragment.activity!!
        // Index 0 reports order 1.
        val map = mapOf("order" to i + 1)
        Logger.logInfo("[report event] eventId topic_banner_view params $map")
        MobclickAgent.onEventObject(activity, "topic_banner_view", map)
    }

    override fun onPageScrollStateChanged(i: Int) {}
}
