/*
 * Sets the maskTop view's height to the window's top system-window inset each time insets are
 * delivered.
 */
package app.dorlevik

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.init.ViewIds
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity

class MaskTopInsetsListener(private val activity: UploadPhotoActivity) : (WindowInsets) -> Unit {
    override fun invoke(p1: WindowInsets) {
        val params: ViewGroup.MarginLayoutParams =
            activity.findViewById<View>(ViewIds.maskTop).layoutParams as ViewGroup.MarginLayoutParams
        params.height = p1.systemWindowInsetTop
        // Reassigning layoutParams makes the view request a new layout; changing the params object
        // alone would not re-measure it.
        activity.findViewById<View>(ViewIds.maskTop).layoutParams = params
    }
}
