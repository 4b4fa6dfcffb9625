/*
 * A link movement method that forwards a click to the TextView's parent ViewGroup when a touch-up
 * hits no link, so taps on plain text still reach the container's click handler.
 */
package app.dialog

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

internal object ClickLinkMovement : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        val superHandle = super.onTouchEvent(widget, buffer, event)
        if (!superHandle && event?.action == MotionEvent.ACTION_UP) {
            (widget?.parent as? ViewGroup)?.performClick()
        }
        return superHandle
    }
}
