/*
 * Animator listener that runs the optional callback when the animation ends; a null callback makes
 * it do nothing.
 */
package app.log

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndCallback(
    private val callback: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        callback?.invoke()
    }
}
