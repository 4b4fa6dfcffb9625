/*
 * Shows a zoomable image that gives touch events to its parent while it sits at fitted scale, and
 * keeps them for itself once zoomed or under multi-touch.
 */
package com.netease.meowcam.ui.cattime.review

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * The zoomable photo of a gallery page. While the photo is at its fitted size, horizontal swipes
 * stay with the gallery that holds it; once zoomed in, the photo keeps the touches to pan.
 */
class PinchScaledImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SubsamplingScaleImageView(context, attrs) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The 1% margin allows for rounding, so a minScale of 0.5 counts as zoomed only above
        // 0.505; before the image is ready it never counts as zoomed.
        val zoomed = isReady && scale > minScale * 1.01f
        // A second finger also blocks the parent from intercepting, so pinch gestures reach the
        // image.
        parent?.requestDisallowInterceptTouchEvent(zoomed || event.pointerCount > 1)
        return super.onTouchEvent(event)
    }
}
