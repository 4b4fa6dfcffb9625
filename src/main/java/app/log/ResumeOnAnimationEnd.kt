package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import f3.a.q

class ResumeOnAnimationEnd(private val continuation: q<Unit>) : AnimatorListenerAdapter() {
    /**
     * onAnimationEnd also follows a cancel, so this runs for cancelled animations too.
     */
    override fun onAnimationEnd(animation: Animator) {
        continuation.K(Unit)
    }
}
