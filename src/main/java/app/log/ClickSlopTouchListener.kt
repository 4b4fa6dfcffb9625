/*
 * Dims a view while it is pressed and turns a short, nearly still press into a click through
 * callOnClick. The down position is stored in the shared Ref holders and compared with the
 * position on release.
 */
package app.log

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class ClickSlopTouchListener(
    val view: View,
    private val downX: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val alpha: Float,
    private val slop: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX.element = event.x
                downY.element = event.y
                view.alpha = alpha
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                view.alpha = 1f

                // Only a real lift counts. For example, with slop 8, a press down at (10,10) and
                // up at (15,17) moves 5 and 7, both within 8, so it clicks.
                if (event.action == MotionEvent.ACTION_UP &&
                    Math.abs(event.x - downX.element) <= slop && Math.abs(event.y - downY.element) <= slop) {
                    view.callOnClick()
                }
            }
        }

        // Consuming every event keeps the rest of the gesture coming here, so clicks come only
        // from the callOnClick above.
        return true
    }
}
