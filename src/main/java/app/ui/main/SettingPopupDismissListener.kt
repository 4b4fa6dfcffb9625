/*
 * When the settings popup closes, unselects the cached setting ImageView at once and enables it
 * 300 ms later through the activity's postDelayed.
 */
package app.ui.main

import android.widget.ImageView
import android.widget.PopupWindow
import app.init.ViewIds

class SettingPopupDismissListener(private val host: SettingMenuClickListener) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        (host.activity.findCachedView(ViewIds.setting) as ImageView).apply {
            isSelected = false
        }

        // Until the delay ends, the button keeps whatever enabled state it had; the view is looked
        // up again when the delayed block runs.
        host.activity.postDelayed(300L, object: () -> Unit {
            override fun invoke() {
                (host.activity.findCachedView(ViewIds.setting) as ImageView).apply {
                    isEnabled = true
                }
            }
        })
    }
}
