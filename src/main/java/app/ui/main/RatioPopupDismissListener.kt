/*
 * When the ratio popup closes, this deselects the ratio view at once and re-enables it 300 ms
 * later through the activity's delayed runner.
 */
package app.ui.main

import android.widget.ImageView
import android.widget.PopupWindow
import app.init.ViewIds
import com.netease.meowcam.ui.main.CameraRatioView
import com.netease.meowcam.ui.main.MainActivity

class RatioPopupDismissListener(private val activity: MainActivity) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val ratio = activity.findViewById<CameraRatioView>(ViewIds.ratio)
        ratio.isSelected = false
        // Re-enable the ratio button shortly after the popup closes
        activity.runDelayed(300L) {
            // The view is looked up again when the delay fires instead of reusing the earlier
            // reference.
            val enabledView = activity.findViewById<CameraRatioView>(ViewIds.ratio)
            enabledView.isEnabled = true
        }
    }
}
