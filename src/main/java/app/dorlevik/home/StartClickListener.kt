/*
 * Handles a tap on the start control by reporting a miao_start_click event, tagged with whether a
 * session login exists, to both Umeng and the app's analytics logger. It then asks the owning
 * fragment to add a cat.
 */
package app.dorlevik.home

import android.view.View
import app.analytics.AnalyticsLogger
import app.net.Session
import app.text.AppHelper
import com.umeng.analytics.MobclickAgent

class StartClickListener(private val owner: DorleVikFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        // The non-null assertion throws if the fragment is detached from its activity when the
        // click arrives.
        val context = owner.activity!!
        val loginState = if (Session.loginInfo != null) "是" else "否"
        val params = mapOf("login_state" to loginState)
        AppHelper.logConcatWithMap("[report event] eventId ", "miao_start_click", " params ", params)
        MobclickAgent.onEventObject(context, "miao_start_click", params)

        val analyticsLogger = AnalyticsLogger.instance
        val loginState2 = if (Session.loginInfo != null) "是" else "否"
        analyticsLogger.logEvent("miao_start_click", mapOf("login_state" to loginState2))

        owner.addCatDefault(null)
    }
}
