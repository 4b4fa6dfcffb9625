/*
 * Cross-fades two views: at fraction f, picView moves up by f·offY and fades out, while tv rises
 * from offY to 0 and fades in.
 */
package app.post.detail

import android.animation.ValueAnimator
import android.view.View

internal class CrossFadeUpdateListener(
    private val picView: View,
    private val offY: Int,
    private val tv: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        picView.translationY = (-animation.animatedFraction) * offY
        picView.alpha = (1f - animation.animatedFraction)
        tv.translationY = (1 - animation.animatedFraction) * offY
        tv.alpha = animation.animatedFraction
    }
}
