/*
 * Moves the top ConstraintLayout below the display notch by setting its top margin to the safe top
 * inset. The decision uses the height of the view passed in. Devices without a notch are left
 * unchanged. On Xiaomi and Huawei the margin is applied only when the view is as tall as the real
 * display; on other notched devices it is always applied.
 */
package app.ui.main

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.meowcam.ui.main.MainActivity
import app.init.ViewIds
import com.qmuiteam.qmui.util.QMUIDeviceHelper
import com.qmuiteam.qmui.util.QMUINotchHelper

internal class TopMarginAdjuster(
    private val activity: MainActivity
) : (View) -> Unit {
    override fun invoke(v: View) {
        val manager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = DisplayMetrics()
        // getRealMetrics includes the system bars, so heightPixels is the full physical height.
        manager.defaultDisplay.getRealMetrics(d)
        val realHeight = d.heightPixels
        val frameHeight = v.height
        if (QMUINotchHelper.hasNotch(activity)) {
            if (QMUIDeviceHelper.isXiaomi() || QMUIDeviceHelper.isHuawei()) {
                // Example: with a real height of 2340, a view height of 2340 gets the margin,
                // while 2210 leaves the layout unchanged.
                if (realHeight == frameHeight) {
                    val top =
                        activity.findViewById<ConstraintLayout>(ViewIds.top)
                    val layoutParams = top.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = QMUINotchHelper.getSafeInsetTop(activity)
                    val top2 =
                        activity.findViewById<ConstraintLayout>(ViewIds.top)
                    // The params object is changed in place and then assigned back;
                    // setLayoutParams requests a new layout, so the margin takes effect.
                    top2.layoutParams = layoutParams
                }
            } else {
                val top =
                    activity.findViewById<ConstraintLayout>(ViewIds.top)
                val layoutParams = top.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = QMUINotchHelper.getSafeInsetTop(activity)
                val top2 =
                    activity.findViewById<ConstraintLayout>(ViewIds.top)
                top2.layoutParams = layoutParams
            }
        }
    }
}
