/*
 * Click handler that turns blur off on the view's GPU image view, leaves blur mode, then runs the
 * view's callback.
 */
package app.image.optimise

import android.view.View
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView

class BlurClickListener(val view: RetouchBlurView) : Function1<View, Unit> {

    override fun invoke(v: View) {
        view.gpuImageView?.setOpenBlur(false)
        view.gpuImageView?.exitBlur()
        view.callback?.invoke()
    }
}
