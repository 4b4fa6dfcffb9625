/*
 * Scrolls a GroupCaptureAnimPanel horizontally to each animated value; the animator must produce
 * Int values, or the cast fails.
 */
package app.ui.main

import android.animation.ValueAnimator
import com.netease.meowcam.ui.main.GroupCaptureAnimPanel

class AnimatorUpdateHandler(
    private val panel: GroupCaptureAnimPanel
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        panel.scrollTo(animation.animatedValue as Int, 0)
    }
}
