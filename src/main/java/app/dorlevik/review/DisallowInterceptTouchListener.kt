/*
 * Stops the parent from intercepting a view's touch gesture until the finger lifts, and returns
 * false so the view still handles every event.
 */
package app.dorlevik.review

import android.view.MotionEvent
import android.view.View

internal object DisallowInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
}
