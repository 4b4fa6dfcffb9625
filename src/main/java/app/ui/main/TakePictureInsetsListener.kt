/*
 * Keeps the shutter view clear of the system's bottom inset. Whenever window insets arrive, its
 * bottom margin is set to getDimensionPx(28) plus the inset's bottom size.
 */
package app.ui.main

import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.updateLayoutParams
import app.init.ViewIds
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.main.CameraShootView
import com.netease.meowcam.ui.main.MainActivity

internal class TakePictureInsetsListener(private val activity: MainActivity) : Function1<WindowInsets, Unit> {

    override fun invoke(windowInsets: WindowInsets) {
        activity.findViewById<CameraShootView>(ViewIds.takePicture).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = activity.getDimensionPx(28) + windowInsets.systemWindowInsetBottom
        }
    }
}
