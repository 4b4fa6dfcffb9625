/*
 * Handles taps on push notifications delivered through the messaging SDK. A tap whose payload
 * carries an attach entry starts the dispatch activity with that value as the msg extra.
 */
package app.init

import android.content.Context
import android.content.Intent
import app.log.Logger
import com.netease.meowcam.MeowCamApp
import com.netease.meowcam.im.NimNotificationDispatchActivity
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler

class MixPushClickHandler(private val app: MeowCamApp) : MixPushMessageHandler {
    override fun onNotificationClicked(context: Context?, payload: MutableMap<String, String>?): Boolean {
        Logger.logInfo("onNotificationClicked=============")
        // A null payload, or one without attach, falls through to return false, meaning the click
        // was not handled here.
        payload?.let {
            val msg = payload["attach"]
            if (msg != null) {
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                val launchIntent = Intent(app.applicationContext, NimNotificationDispatchActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("msg", msg)
                }
                app.applicationContext.startActivity(launchIntent)
                return true
            }
        }
        return false
    }

    override fun cleanMixPushNotifications(indicatorType: Int): Boolean {
        return false
    }
}
