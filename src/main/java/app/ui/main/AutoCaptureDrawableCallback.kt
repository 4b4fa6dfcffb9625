/*
 * Puts a loaded drawable into the main activity's auto-capture ImageView; if it is a GIF, it plays
 * once and an AutoCaptureImageTarget receives its animation callbacks.
 */
package app.ui.main

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.init.ViewIds
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.netease.meowcam.ui.main.MainActivity

/**
 * Implements Function1 so an instance can be passed wherever a (Drawable) -> Unit lambda is
 * expected.
 */
class AutoCaptureDrawableCallback(val activity: MainActivity) : Function1<Drawable, Unit> {
    override fun invoke(resource: Drawable) {
        activity.findViewById<ImageView>(ViewIds.autoCapture).setImageDrawable(resource)
        if (resource is GifDrawable) {
            resource.setLoopCount(1)
            val target = AutoCaptureImageTarget(this)
            resource.registerAnimationCallback(target)
            resource.start()
        }
    }
}
