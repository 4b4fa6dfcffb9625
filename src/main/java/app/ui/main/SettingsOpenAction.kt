/*
 * Opens SettingActivity from the holder's activity, then logs and sends a set_page_view event
 * through MobclickAgent.
 */
package app.ui.main

import android.content.Intent
import app.log.Logger
import app.ui.main.SettingMenuClickListener as MainActivityHolder
import com.netease.meowcam.ui.setting.SettingActivity
import com.umeng.analytics.MobclickAgent

/**
 * The holder type is SettingMenuClickListener imported under the alias MainActivityHolder, and
 * only its activity field is read.
 */
class SettingsOpenAction(private val activityHolder: MainActivityHolder) : () -> Unit {
    override fun invoke() {
        val activity = activityHolder.activity
        activity.startActivity(Intent(activity, SettingActivity::class.java))
        Logger.logInfo("[report event] eventId set_page_view params null")
        MobclickAgent.onEvent(activity, "set_page_view")
    }
}
