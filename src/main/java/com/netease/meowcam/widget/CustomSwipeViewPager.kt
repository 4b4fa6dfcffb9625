package com.netease.meowcam.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off (pages then change only through setCurrentItem),
 * with a cached lookup of views inside its pages.
 */
open class CustomSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var enableSwipe = true
    private val viewCache = SparseArray<View>()

    fun setEnableSwipe(enable: Boolean) {
        enableSwipe = enable
    }

    fun isEnableSwipe(): Boolean = enableSwipe

    /**
     * Finds a view by id among the pages, remembering it while it stays attached.
     */
    fun findCachedViewById(id: Int): View? {
        val cached = viewCache.get(id)
        if (cached != null && cached.isAttachedToWindow) {
            return cached
        }
        val view = findViewById<View>(id)
        if (view != null) {
            viewCache.put(id, view)
        } else {
            viewCache.remove(id)
        }
        return view
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enableSwipe) {
            return false
        }
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // A pointer index lost during a pinch inside a page.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!enableSwipe) {
            return false
        }
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
