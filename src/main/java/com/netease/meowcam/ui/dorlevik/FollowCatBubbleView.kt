/*
 * A rounded, padded text view that says how many followed cats have news; its sizes are in dp,
 * converted through the display density. dismiss fades it out and removes it.
 */
package com.netease.meowcam.ui.dorlevik

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * The bubble that tells the user how many followed cats have new moments; it goes away through
 * [dismiss] (after a tap, see app.dorlevik.FollowCatBubbleClickAction).
 */
class FollowCatBubbleView(context: Context, val catNum: Int) : TextView(context) {

    init {
        val density = resources.displayMetrics.density
        text = "${catNum}只关注的猫咪有更新"
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        gravity = Gravity.CENTER
        // Padding is in dp: at density 3.0, 12 and 6 give 36 and 18 pixels.
        val padH = (12 * density).toInt()
        val padV = (6 * density).toInt()
        setPadding(padH, padV, padH, padV)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#E6FD9238"))
            cornerRadius = 14 * density
        }
    }

    /**
     * Fades the bubble out and takes it off the screen.
     */
    fun dismiss() {
        // A 200 ms fade; afterwards the bubble removes itself only if its parent is a ViewGroup.
        animate().alpha(0f).setDuration(200).withEndAction {
            (parent as? ViewGroup)?.removeView(this)
        }.start()
    }
}
