/*
 * Debounces clicks: onClick passes a click to onIntervalClick only when interval has passed since
 * the last click it passed.
 */
package app.log

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through per interval: clicks that come within interval
 * milliseconds of the last accepted one are dropped.
 */
abstract class IntervalTask(private val interval: Long) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        // A zero time means nothing has been accepted yet, so the first click passes. Dropped
        // clicks do not move the window: with interval 500, clicks at t, t+400 and t+600 pass the
        // first and third.
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return
        }
        lastClickTime = now
        onIntervalClick(view)
    }

    abstract fun onIntervalClick(view: View)
}
