/*
 * Slides a view up into place by animating translationY from its own height to 0 with easing, then
 * runs onEnd through CallbackAnimatorListener.
 */
package app.log

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class FadeSlideAnimation(val view:View,val onEnd: (() -> Unit)?,val duration:Long) :(View)->Unit {

    override fun invoke(it:View) {
        // Uses the stored view, not the invoke argument, and a view whose height is 0 does not
        // move.
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            view.height * 1.0f, 0f
        )

        animator.addListener(CallbackAnimatorListener(this))
        animator.duration = duration
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }
}
