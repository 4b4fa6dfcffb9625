package app.log

import android.view.View

/**
 * Only delay reaches IntervalTask; callback is kept as a public property and runs on each
 * accepted click.
 */
class DelayedCallback(val callback: (View) -> Unit, startTime: Long, delay: Long) :
    IntervalTask(delay) {
    override fun onIntervalClick(view: View) = callback(view)
}
