/*
 * Clears saved login data through the repository an InjectedApi holds, then starts LoginActivity
 * flagged is_relogin from the top activity and records a login_page_view analytics event.
 */
package app.net

import android.content.Intent
import app.di.AppHolder
import app.log.Logger
import com.netease.meowcam.R
import com.netease.meowcam.ui.login.LoginActivity
import com.umeng.analytics.MobclickAgent

class ReLoginTask(
    private val handler: InjectedApi
) {
    /**
     * Clears the login state and opens the login page on the top activity
     */
    suspend operator fun invoke() {
        handler.loginRepository.clearLoginInfo()
        (AppHolder.topActivity)?.let {
            val intent = Intent(it, LoginActivity::class.java)
            intent.putExtra("is_relogin", true)
            it.startActivity(intent)
            it.overridePendingTransition(R.anim.activity_bottom_in, 0)
            val map = HashMap<String, Any>()
            map["login_path"] = "token过期"
            Logger.logInfo("[report event] eventId login_page_view params $map")
            MobclickAgent.onEventObject(
                it, "login_page_view",
                map
            )
        }
    }
}
