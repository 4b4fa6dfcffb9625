/*
 * Copies each animated float of an ExpandAnimation into its view's layout height, so the view's
 * height follows the animation frame by frame.
 */
package app.log

import android.animation.ValueAnimator
import android.view.ViewGroup

class AnimatorHeightUpdater(private val owner: ExpandAnimation) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value: Float = animation.animatedValue as Float
        val layoutParams: ViewGroup.LayoutParams = owner.view.layoutParams

        // Truncates toward zero, so 120.7 becomes 120. The cast assumes a float animator, as
        // ExpandAnimation creates with ofFloat.
        layoutParams.height = value.toInt()
        // Assigning the params back is what makes the view pick up the new height.
        owner.view.layoutParams = layoutParams
    }
}
