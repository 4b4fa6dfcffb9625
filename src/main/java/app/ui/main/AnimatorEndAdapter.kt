/*
 * Runs an optional callback when an animation ends; a null callback does nothing.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndAdapter(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        onEnd?.invoke()
    }
}
