/*
 * Click handler that logs and reports the QR code click, then runs SaveQrCodeTask on an IO
 * coroutine in the activity's scope, because that task blocks while it loads the bitmap.
 */
package app.ui.setting

import android.view.View
import com.netease.meowcam.ui.setting.SettingActivity
import com.umeng.analytics.MobclickAgent
import app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QrCodeClickListener(val activity: SettingActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        Logger.log("[report event] eventId chat_QRcode_click params null")
        MobclickAgent.onEvent(activity, "chat_QRcode_click")
        activity.scope.launch(Dispatchers.IO) {
            SaveQrCodeTask(this@QrCodeClickListener).run()
        }
    }

}
