/*
 * Slide-in animator used as a View callback: invoking it animates the stored target's translationY
 * from its height back to zero with ease-in-out timing, then calls the optional end action.
 */
package app.emoji.produce

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Slides a view up into place from one own height below over duration ms (the way
 * StickerChooseHideAction slides it out), then runs onEnd.
 */
class ViewShowAnimation(
    private val target: View,
    private val onEnd: (() -> Unit)?,
    private val duration: Long
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The start offset is read when the animation is invoked, so a target not yet laid out has
        // height 0 and does not move.
        ObjectAnimator.ofFloat(target, "translationY", target.height * 1.0f, 0f).apply {
            duration = this@ViewShowAnimation.duration
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This also runs when the animator is cancelled, because cancel ends the
                    // animation.
                    onEnd?.invoke()
                }
            })
            start()
        }
    }
}
