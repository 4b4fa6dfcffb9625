/*
 * Animator update listener that cross-fades two views: fromView slides down by distance and fades
 * out while toView slides into place and fades in.
 */
package app.post.detail

import android.animation.ValueAnimator
import android.view.View

class CrossFadeListener(
    val fromView: View,
    val distance: Int,
    val toView: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fromView.run {
            translationY = distance * animation.animatedFraction
            alpha = 1f - animation.animatedFraction
        }
        toView.run {
            // At fraction 0.25 with distance 100, toView sits at -75 with alpha 0.25.
            translationY = (animation.animatedFraction - 1f) * distance
            alpha = animation.animatedFraction
        }
    }
}
