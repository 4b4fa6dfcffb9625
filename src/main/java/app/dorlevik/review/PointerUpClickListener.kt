/*
 * Touch listener that performs a click whenever a secondary pointer lifts. Returning false leaves
 * every event to the view's normal handling.
 */
package app.dorlevik.review

import android.view.MotionEvent
import android.view.View

object PointerUpClickListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_POINTER_UP -> {
                view.performClick()
            }
        }
        return false
    }
}
