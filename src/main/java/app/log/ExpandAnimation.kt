/*
 * Grows a view's layout height from 0 to its current height with an ease-in-out ValueAnimator,
 * then calls onEnd. AnimatorHeightUpdater applies each frame and ExpandAnimatorListener fires the
 * end callback.
 */
package app.log

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class ExpandAnimation(
    val view: View,
    val onEnd: (() -> Unit)?,
    val duration: Long
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The target height is read at start, so the view must already be laid out; otherwise it
        // is 0 and nothing grows.
        val animator: ValueAnimator =
            ValueAnimator.ofFloat(0f, view.height.toFloat())

        animator.addUpdateListener(AnimatorHeightUpdater(this))
        animator.addListener(ExpandAnimatorListener(this))
        animator.duration = duration
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }
}
