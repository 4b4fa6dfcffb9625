/*
 * When the animated drawable's animation ends, the auto-capture button in the host activity is
 * switched to its static selector image.
 */
package app.ui.main

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.init.ViewIds
import com.netease.meowcam.R
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback

internal class AutoCaptureImageTarget(
    private val host: AutoCaptureDrawableCallback
) : AnimationCallback() {
    override fun onAnimationEnd(
        drawable: Drawable?,
    ) {
        host.activity.findViewById<ImageView>(ViewIds.autoCapture).setImageResource(R.drawable.auto_capture_selector)
    }
}
