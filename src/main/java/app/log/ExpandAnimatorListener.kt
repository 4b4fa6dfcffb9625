/*
 * Calls the owning ExpandAnimation's onEnd, if it is set, after the adapter's default end handling
 * has run.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ExpandAnimatorListener(private val owner: ExpandAnimation) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        owner.onEnd?.invoke()
    }
}
