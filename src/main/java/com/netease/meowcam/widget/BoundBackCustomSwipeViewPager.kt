/*
 * Adds edge overdrag to CustomSwipeViewPager and reports gesture start and end to an outer
 * listener. dispatchTouchEvent sees every event first: it resets the drag state and calls the
 * listener on down, and calls it again on up or cancel. onTouchEvent adds a third of each
 * horizontal move while the first page is pulled right or the last page is pulled left. It shifts
 * the whole view by translationX instead of letting the pager scroll, and animates back to 0 over
 * 200 ms on release.
 */
package com.netease.meowcam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A banner pager: dragging past the first or last page only pulls the page a little (a third of
 * the drag), and it springs back on release.
 */
class BoundBackCustomSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomSwipeViewPager(context, attrs) {

    private var lastX = 0f
    /**
     * The sign tells which edge is pulled: positive at the first page, negative at the last, and 0
     * when there is no overdrag.
     */
    private var overDrag = 0f
    private var boundaryListener: ((Boolean) -> Unit)? = null

    /**
     * [listener] gets false when a finger goes down on this pager (the pager around it must not
     * swipe while the banner is dragged, even past its first or last page) and true when it is
     * lifted or the gesture is cancelled.
     */
    fun setHorizontalBoundaryScrollListener(listener: (Boolean) -> Unit) {
        boundaryListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                overDrag = 0f
                boundaryListener?.invoke(false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> boundaryListener?.invoke(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val count = adapter?.count ?: 0
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                overDrag = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - lastX
                lastX = ev.x
                // canScrollHorizontally confirms the pager itself has nothing left to scroll in
                // that direction.
                val atStart = currentItem == 0 && dx > 0 && !canScrollHorizontally(-1)
                val atEnd = currentItem == count - 1 && dx < 0 && !canScrollHorizontally(1)
                if (count > 0 && (atStart || atEnd || overDrag != 0f)) {
                    // Example: a 90 px drag to the right on page 0 shifts the view by 30 px.
                    overDrag += dx / 3
                    if ((overDrag > 0 && currentItem == 0) || (overDrag < 0 && currentItem == count - 1)) {
                        translationX = overDrag
                        return true
                    }
                    // Moving back past the rest position ends the overdrag and hands later moves
                    // back to the pager.
                    overDrag = 0f
                    translationX = 0f
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (overDrag != 0f) {
                    overDrag = 0f
                    animate().translationX(0f).setDuration(200).start()
                }
            }
        }
        return super.onTouchEvent(ev)
    }
}
