/*
 * Sets the view to GONE, then runs the optional callback, once the animation ends. Android also
 * calls onAnimationEnd after a cancel.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideViewListener(
    private val view: View,
    private val callback: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        callback?.invoke()
    }
}
