/*
 * Turns raw touches on the camera preview into tap-to-focus and filter swipes, and draws the focus
 * ring and exposure slider that answer them. onTouchEvent records the down point and classifies
 * the up point; a tap goes through focusAt, which shows the ring and slider and then calls
 * onTapFocus. Every fade is driven by the single hideRunnable on focusHandler: each show path
 * removes it and posts it again with its own delay, so only the latest schedule fires.
 * touchFocusing separates a user's tap focus from camera-driven continuous focus, so the
 * continuous scans cannot move the ring away from a tapped point.
 */
package com.netease.meowcam.ui.main

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.anim.ExposureSlider
import app.anim.FocusView
import app.ui.main.FocusHintLayoutListener
import app.ui.main.GestureLayoutHideListener
import app.ui.main.GestureLayoutRunnable
import kotlin.math.abs

/**
 * Touch layer over the camera preview. A tap shows the focus ring there with the exposure slider
 * beside it and asks onTapFocus to meter at that point (view pixels); a horizontal swipe reports
 * onSwipe(+1 left / -1 right). The camera's AF states drive the ring through resetLayout,
 * setFocusCapture and hideFocusIndicator (see GestureEventHandler).
 */
class GestureLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val focusView = FocusView(context)
    val exposureSlider = ExposureSlider(context)

    /** Holds the focus ring and the exposure slider. */
    val contentView = FrameLayout(context)

    /** The part that fades out after a focus (see hide). */
    val animatedView: View
        get() = contentView

    val hintView = TextView(context)
    /**
     * Main-thread handler shared by every hide schedule; reset and onDetachedFromWindow clear all
     * of its messages at once.
     */
    val focusHandler = Handler(Looper.getMainLooper())

    var onTapFocus: ((Float, Float) -> Unit)? = null
    var onSwipe: ((Int) -> Unit)? = null
    var onExposureChanged: ((Float) -> Unit)? = null

    /**
     * True from a tap focus until hide or reset. While it is set, resetLayout ignores
     * continuous-focus scans, the slider may show in setFocusCapture, and hideFocusIndicator waits
     * 2000 ms instead of 800 ms.
     */
    private var touchFocusing = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Platform touch slop in pixels: a tap must stay below it on both axes, and a swipe must go
     * beyond four times it.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val hideRunnable = GestureLayoutRunnable(this)

    /**
     * The content frame is pinned to the parent's top-left corner, so touch coordinates of this
     * layout and positions inside contentView share one origin.
     */
    init {
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            startToStart = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
        })
        contentView.addView(focusView, FrameLayout.LayoutParams(focusView.focusSize, focusView.focusSize))
        contentView.addView(exposureSlider, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        hintView.gravity = Gravity.CENTER
        focusView.visibility = View.INVISIBLE
        exposureSlider.visibility = View.INVISIBLE
        // Each slider move pushes the fade back to 3 s after the last change, so the controls stay
        // up while the user drags.
        exposureSlider.setPercentChangeCallback { percent ->
            focusHandler.removeCallbacks(hideRunnable)
            focusHandler.postDelayed(hideRunnable, 3000L)
            onExposureChanged?.invoke(percent)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled layer returns false, so the touch goes on to views underneath; the activity
        // disables it during a shot, a mode switch and the lure video.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // With a slop of 8 px a swipe needs |dx| > 32 and more than twice |dy|: dx = -60,
                // dy = 20 gives +1. A tap needs both moves below 8; anything in between, such as
                // dx = 20, is ignored.
                if (abs(dx) > touchSlop * 4 && abs(dx) > abs(dy) * 2) {
                    onSwipe?.invoke(if (dx < 0) 1 else -1)
                } else if (abs(dx) < touchSlop && abs(dy) < touchSlop) {
                    performClick()
                    focusAt(event.x, event.y)
                }
            }
        }
        // DOWN is always consumed while enabled; without that the layout would never receive the
        // UP it classifies.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** Shows the ring at (x, y) and asks for a metering focus there. */
    fun focusAt(x: Float, y: Float) {
        dismissHint()
        touchFocusing = true
        // A fade still running from an earlier focus is cancelled first, otherwise it could finish
        // after the new ring is shown and hide it.
        contentView.animate().cancel()
        contentView.alpha = 1f
        contentView.visibility = View.VISIBLE
        focusView.showAt(x, y, true)
        focusView.startFocus { }
        placeSlider(x, y)
        exposureSlider.visibility = View.VISIBLE
        focusHandler.removeCallbacks(hideRunnable)
        focusHandler.postDelayed(hideRunnable, 3000L)
        // The camera request comes last, after the ring is on screen, with the same view
        // coordinates the ring was placed at.
        onTapFocus?.invoke(x, y)
    }

    /**
     * Puts the slider right of the ring, or left of it when it would leave the layout. Example:
     * width 1080, focusSize 200, slider 60 wide, x = 1000 gives left 1100; 1100 + 60 > 1080, so
     * left becomes 1000 - 100 - 60 = 840.
     */
    private fun placeSlider(x: Float, y: Float) {
        val params = exposureSlider.layoutParams as FrameLayout.LayoutParams
        // Before the slider's first layout its width and height are 0, so the measured size is
        // used instead.
        val sliderWidth = if (exposureSlider.width > 0) exposureSlider.width else exposureSlider.measuredWidth
        val sliderHeight = if (exposureSlider.height > 0) exposureSlider.height else exposureSlider.measuredHeight
        var left = (x + focusView.focusSize / 2f).toInt()
        if (left + sliderWidth > width) left = (x - focusView.focusSize / 2f - sliderWidth).toInt()
        params.leftMargin = left.coerceAtLeast(0)
        // Centred on the tap vertically but clamped into the layout: y = 50 with a slider 400 high
        // gives -150, which becomes 0. The upper bound is itself floored at 0 so coerceIn never
        // gets a range with max below min.
        params.topMargin = (y - sliderHeight / 2f).toInt().coerceIn(0, (height - sliderHeight).coerceAtLeast(0))
        exposureSlider.layoutParams = params
    }

    /** Fades the ring and slider out; they are GONE at the end. */
    fun hide() {
        // Cleared before the fade starts, so continuous focus can take the ring over again at
        // once.
        touchFocusing = false
        ObjectAnimator.ofFloat(contentView, "alpha", contentView.alpha, 0f).apply {
            duration = 300L
            addListener(GestureLayoutHideListener(this@GestureLayout))
            start()
        }
    }

    /** Hides everything at once and puts the exposure back in the middle. */
    fun reset() {
        // Drops every pending hide, so nothing scheduled earlier fades the layer after the reset.
        focusHandler.removeCallbacksAndMessages(null)
        touchFocusing = false
        focusView.visibility = View.INVISIBLE
        exposureSlider.visibility = View.INVISIBLE
        exposureSlider.setPercent(0.5f)
        dismissHint()
    }

    /** Continuous focus started scanning: show the ring in the centre unless a tap focus runs. */
    fun resetLayout(animate: Boolean) {
        // Width 0 means no layout yet, where the centre would be (0, 0).
        if (touchFocusing || width == 0) return
        contentView.animate().cancel()
        contentView.alpha = 1f
        contentView.visibility = View.VISIBLE
        focusView.showAt(width / 2f, height / 2f, true)
        if (animate) focusView.startFocus { }
        exposureSlider.visibility = View.INVISIBLE
        focusHandler.removeCallbacks(hideRunnable)
        // A continuous-focus ring fades after 1.5 s, sooner than the 3 s given to a tap.
        focusHandler.postDelayed(hideRunnable, 1500L)
    }

    /** A metering focus is scanning; the slider shows only when the shot isn't taken on focus. */
    fun setFocusCapture(focusing: Boolean, showExposure: Boolean) {
        if (focusing) focusView.state = FocusView.FocusState.FOCUSING
        // Only a tap focus shows the slider; a continuous scan always hides it.
        exposureSlider.visibility = if (showExposure && touchFocusing) View.VISIBLE else View.INVISIBLE
    }

    /** Focus reached: the ring blinks and fades shortly after. */
    fun hideFocusIndicator() {
        focusView.state = FocusView.FocusState.FOCUS_SUCCESS
        focusHandler.removeCallbacks(hideRunnable)
        // A tap focus keeps the ring 2 s after success, a continuous one only 0.8 s.
        focusHandler.postDelayed(hideRunnable, if (touchFocusing) 2000L else 800L)
    }

    /** Shows the "tap to focus" hint in the middle of the preview for 3 s. */
    fun showFocusHint() {
        // FocusHintLayoutListener places the hint on a layout pass, which requestLayout forces
        // even when the size has not changed.
        addOnLayoutChangeListener(FocusHintLayoutListener(this))
        requestLayout()
    }

    fun dismissHint() {
        // The hint is removed only while attached, so repeated calls do nothing.
        if (hintView.parent != null) removeView(hintView)
    }

    fun resetFocus() {
        dismissHint()
    }

    override fun onDetachedFromWindow() {
        // Pending hides are dropped so none runs against a detached layout.
        focusHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
