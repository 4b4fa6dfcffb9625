/*
 * Logs and reports a "banner_click" analytics event with a fixed style label, then hands the
 * clicked link to AppLinkHandler using the fragment's host activity.
 */
package app.dorlevik.home

import app.im.AppLinkHandler
import app.log.Logger
import com.umeng.analytics.MobclickAgent

class BannerClickListener(val activity: TodayFragment) : (String) -> Unit {

    override fun invoke(link: String) {
        val context = activity.activity!!
        val params = mapOf("style" to "专辑")
        Logger.logInfo("[report event] eventId banner_click params $params")
        MobclickAgent.onEventObject(context, "banner_click", params)
        AppLinkHandler.handleLink(activity.activity!!, link, null)
    }
}
