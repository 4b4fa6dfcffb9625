package com.netease.meowcam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off (setEnableSwipe(false)); pages then change only
 * through currentItem.
 */
class ScrollCustomSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var enableSwipe = true

    fun setEnableSwipe(enable: Boolean) {
        enableSwipe = enable
    }

    fun isEnableSwipe(): Boolean = enableSwipe

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = enableSwipe && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = enableSwipe && super.onTouchEvent(ev)
}
