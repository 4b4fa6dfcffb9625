/*
 * When the animation it listens to ends, this listener hides the guide bar's upload animation
 * container. It then plays a 900 ms wobble on the bar's attached view. Start, cancel and repeat
 * events do nothing.
 */
package app.album.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import app.init.ViewIds
import com.netease.meowcam.ui.album.UseGuideBar

class GuideAnimatorListener(
    private val guideBar: UseGuideBar,
    alphaAnimator: ValueAnimator,
    scaleXAnimator: ObjectAnimator,
    scaleYAnimator: ObjectAnimator,
    transY2: ValueAnimator
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        // The !! throws if the cached lookup finds no container, so the container must exist when
        // the animation ends.
        val view = guideBar.findCachedView<LinearLayout>(ViewIds.uploadAnimContainer)!!
        view.visibility = View.GONE
        // Both axes share the keyframes 1, 1.2, 0.9, 1.1, 1, so the view pulses evenly and ends at
        // normal size.
        val scaleX = ObjectAnimator.ofFloat(guideBar.mAttachView, "scaleX", 1f, 1.2f, 0.9f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(guideBar.mAttachView, "scaleY", 1f, 1.2f, 0.9f, 1.1f, 1f)
        val animationSet = AnimatorSet()
        // The set's interpolator and 900 ms duration replace those of both child animators.
        animationSet.setInterpolator(AccelerateDecelerateInterpolator())
        animationSet.setDuration(900L)
        animationSet.playTogether(scaleX, scaleY)
        animationSet.start()
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
