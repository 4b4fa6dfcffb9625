/*
 * Draws a rounded, translucent label inside an inner container and turns touches on the outer view
 * into press and release callbacks. The inner container carries the compareView id so that show
 * can find it again and raise its alpha. compareEnabled gates every touch. pressed pairs each
 * release report with an earlier press report.
 */
package com.netease.meowcam.ui.retouch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import app.init.ViewIds
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * The "before / after" button: while it is pressed, [onCompareListener] gets true (show the
 * original), and false again on release. Until [show] is called, or after compareEnabled is set
 * false, it sits at half opacity and ignores touches.
 */
class RetouchCompareView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Checked first in onTouchEvent; while it is false every touch is declined and no callback
     * fires.
     */
    var compareEnabled = false

    var onCompareListener: ((Boolean) -> Unit)? = null

    /**
     * Set on ACTION_DOWN and cleared on release, so an UP or CANCEL without a recorded press sends
     * no false.
     */
    private var pressed = false

    init {
        val container = FrameLayout(context)
        container.id = ViewIds.compareView
        // Half opacity is the unusable look; show raises it to 1.
        container.alpha = 0.5f
        val padH = QMUIDisplayHelper.dp2px(context, 10)
        val padV = QMUIDisplayHelper.dp2px(context, 4)
        val label = TextView(context).apply {
            text = "对比"
            setTextColor(Color.WHITE)
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(padH, padV, padH, padV)
            background = GradientDrawable().apply {
                cornerRadius = QMUIDisplayHelper.dp2px(context, 12).toFloat()
                setColor(Color.parseColor("#66000000"))
            }
        }
        container.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Makes the button usable: full opacity and comparing on.
     */
    fun show() {
        findViewById<FrameLayout>(ViewIds.compareView)?.alpha = 1f
        compareEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false declines the gesture, so its later events skip this view and the parent
        // can handle them.
        if (!compareEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                onCompareListener?.invoke(true)
            }
            // CANCEL is handled like UP, so the listener is told to leave compare mode when a
            // parent takes the gesture away.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pressed) {
                    pressed = false
                    onCompareListener?.invoke(false)
                }
            }
        }
        // Claiming the gesture from DOWN onwards is what brings UP and CANCEL here.
        return true
    }
}
