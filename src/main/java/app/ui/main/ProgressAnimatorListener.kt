/*
 * Forwards the animation-end event to an optional callback, which also fires after cancel.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ProgressAnimatorListener(
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // 动画执行完成后的逻辑
        onEnd?.invoke()
    }
}
