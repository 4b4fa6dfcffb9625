/*
 * Sets the maskTop view's height to the top system-window inset, so it spans the area under the
 * status bar.
 */
package app.dorlevik

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.init.ViewIds
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity

internal class MaskTopInsetsAction(
        private val activity: UploadVideoActivity
) : (WindowInsets) -> Unit {
    override fun invoke(insets: WindowInsets) {
        val maskTopView = activity.findViewById<View>(ViewIds.maskTop)
        val layoutParams = maskTopView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = insets.systemWindowInsetTop
        // Reassigning the params makes the view request a new layout with the new height.
        activity.findViewById<View>(ViewIds.maskTop).layoutParams = layoutParams
    }
}
