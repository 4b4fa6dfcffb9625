/*
 * Click handler that, with storage permission, opens HomeActivity for a logged-in user who has
 * pets and the guide activity otherwise. It then reports a "miao_time_click" event with the login
 * state to both the Umeng agent and AnalyticsLogger. Without permission it shows the permission
 * guide dialog and reports nothing.
 */
package app.ui.main

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsLogger
import app.log.Logger
import app.net.Session
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class DorleVikClickAction(val activity: MainActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        if (activity.hasStoragePermission()) {
            val loginInfoFromMemory = Session.loginInfo
            if (loginInfoFromMemory != null && loginInfoFromMemory.hasPets) {
                HomeActivity.start(activity, null)
            } else {
                // Request code 1004 identifies this launch when its result comes back to the
                // activity's onActivityResult.
                activity.startActivityForResult(Intent(activity, DorleVikGuideActivity::class.java), 1004)
            }

            val params = HashMap<String, Any?>().apply {
                // Session.loginInfo is read again here, so "是" is reported whenever login info
                // exists, even for a user without pets.
                put("login_state", if (Session.loginInfo == null) "否" else "是")
            }
            // 友盟自定义事件
            run {
                val eventId = "miao_time_click"
                val hashMap = HashMap<String, Any?>()
                hashMap.putAll(params)
                Logger.logInfo("[report event] eventId $eventId params $hashMap")
                val context = activity
                MobclickAgent.onEventObject(context, eventId, HashMap<String, Any?>(hashMap))
            }
            run {
                val eventId = "miao_time_click"
                val eventParams = HashMap<String, Any?>()
                eventParams.putAll(params)
                AnalyticsLogger.instance.logEvent(eventId, eventParams)
            }
        } else {
            PermissionGuideDialog(activity, onOpenPermissionClick = StoragePermissionAction2(this)).showFrom("相册")
            return
        }
    }
}
