package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ContinuationAnimatorListener(
    private val continuation: f3.a.q<Unit>
) : AnimatorListenerAdapter() {
    /**
     * Calls K with Unit when the animation ends, which also happens after a cancel.
     */
    override fun onAnimationEnd(animation: Animator?) {
        continuation.K(Unit)
    }
}
