/*
 * Shows the progress label while the boolean is true; on hiding, pushes the stored pivot to the
 * GPU image view as intensity.
 */
package app.image.optimise

import android.view.View
import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView

class BlurVisibilityListener(val view: RetouchBlurView) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        (view.findCachedViewById(ViewIds.progressValue) as TextView).visibility = if (p1) View.VISIBLE else View.GONE
        if (!p1) {
            view.gpuImageView?.updateIntensity(view.pivot, false)
        }
    }
}
