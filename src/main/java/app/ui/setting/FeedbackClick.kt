/*
 * Click handler for the settings feedback entry. It reports a feedback_click analytics event
 * tagged with whether a red dot was showing, hides that dot and clears its unread preference, then
 * opens FeedbackActivity on the feedback list page.
 */
package app.ui.setting

import android.view.View
import app.debug.server.UrlHolder
import app.init.ViewIds
import app.log.Logger
import app.log.putPreference
import app.util.common.isBeta
import com.netease.meowcam.R
import com.netease.meowcam.ui.feedback.FeedbackActivity
import com.netease.meowcam.ui.setting.SettingActivity
import com.umeng.analytics.MobclickAgent

class FeedbackClick(
    private val activity: SettingActivity,
    private val hasRedDot: Boolean
) : (View) -> Unit {

    override fun invoke(v: View) {
        HashMap<String, Any>().apply {
            // The red_dot value is one of two fixed labels, chosen only by the hasRedDot flag
            // given at construction.
            this["red_dot"] = if (hasRedDot) "有" else "无"
            val context = activity.applicationContext
            Logger.logInfo("[report event] eventId feedback_click params $this")
            MobclickAgent.onEventObject(context, "feedback_click", this)
        }
        activity.findViewById<View>(ViewIds.feedbackRedPoint).visibility = View.GONE


        activity.putPreference("feed_back_feed_setting_unread",false)
        var url = "https://feedback.example/html/feedback_list.html";
        // The literal is compared against baseUrl, so a beta build whose base URL is null or
        // different gets the test page.
        if (isBeta() && !"https://app.example/app/v2/".equals(UrlHolder.baseUrl)) {
            //beta包启用测试环境
            url = "https://feedback-test.example/html/feedback_list.html";
        }

        FeedbackActivity.start(
            activity,
            url,
            activity.getString(R.string.feedback)

        )
    }
}
