/*
 * Runs an optional callback once an Animator reports its end; with a null callback, end events are
 * ignored.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndCallback(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd?.let { it() }
    }
}
