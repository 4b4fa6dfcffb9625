/*
 * The clicked view is ignored. The handler acts only on the dot, the preferences and the popup it
 * was given.
 */
package app.ui.main

import android.view.View
import android.widget.PopupWindow
import app.log.putPreference
import com.netease.meowcam.ui.main.MainActivity

/**
 * "更多设置" in the camera settings popup: clears the "more" dot and the flags that light it
 * (feedback unread, new eye-light / big-eye switches), closes the popup and opens the settings.
 */
class MoreSettingClickHandler(
    private val redPoint: View,
    private val activity: MainActivity,
    private val popupWindow: PopupWindow,
    private val openSettings: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        redPoint.visibility = View.GONE
        // All three flags are written false before the popup closes, so nothing that checks them
        // later lights the dot again.
        putPreference(activity, "feed_back_more_setting_unread", false)
        putPreference(activity, "more_setting_eye_light_red_point", false)
        putPreference(activity, "more_setting_eye_big_red_point", false)
        popupWindow.dismiss()
        // Runs last, after the popup has been dismissed.
        openSettings()
    }
}
