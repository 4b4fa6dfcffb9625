/*
 * Runs the owning FadeSlideAnimation's onEnd callback, if it is non-null, at the moment the
 * animation ends.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CallbackAnimatorListener(private val owner: FadeSlideAnimation) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        owner.onEnd?.invoke()
    }
}
