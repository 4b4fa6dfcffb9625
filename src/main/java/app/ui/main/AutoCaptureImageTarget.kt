package app.ui.main

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.init.ViewIds
import com.netease.meowcam.R
import z3.z.a.a.b

internal class AutoCaptureImageTarget(
    private val host: AutoCaptureDrawableCallback
) : b() {
    /**
     * The received drawable is ignored; the auto-capture selector resource is always set.
     */
    override fun a(
        drawable: Drawable?,
    ) {
        host.activity.findViewById<ImageView>(ViewIds.autoCapture).setImageResource(R.drawable.auto_capture_selector)
    }
}
