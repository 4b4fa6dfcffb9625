/*
 * Animator listener that lets the adapter's own end handling run first, then runs the optional
 * callback if one was given.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndCallback2 (private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        onEnd?.let { it() }
    }
}
