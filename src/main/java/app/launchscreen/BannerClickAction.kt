/*
 * Handles a tap on a launch-screen banner. It removes pending what-0 messages from the activity's
 * handler and moves on to the main screen. It then logs and reports an opimg_more_click event and
 * opens the banner link with its page title.
 */
package app.launchscreen

import android.net.Uri
import app.im.AppLinkHandler
import app.text.AppHelper.logConcatWithMap
import com.umeng.analytics.MobclickAgent

class BannerClickAction(
    private val wrapper: BannerClickWrapper
) : () -> Unit {

    override fun invoke() {
        wrapper.activity.handler.removeMessages(0)
        wrapper.activity.skipToMain()
        
        // Only the URI scheme decides the event's path value: a meowcam link gets the message-jump
        // label, and any other scheme, such as https, gets H5.
        val uri = Uri.parse(wrapper.banner.link)
        logConcatWithMap(
            "[report event] eventId ", 
            "opimg_more_click", 
            " params ", 
            mapOf<String, String>("path" to if (uri.scheme == "meowcam") "消息跳转" else "H5")
        )
        MobclickAgent.onEventObject(
            wrapper.activity, 
            "opimg_more_click", 
            mapOf<String, String>("path" to if (uri.scheme == "meowcam") "消息跳转" else "H5")
        )
        AppLinkHandler.handleLink(
            wrapper.activity, 
            wrapper.banner.link, 
            wrapper.banner.pageTitle, 
            false
        )
    }
}
