/*
 * Animator listener that shows showView when the animation starts and hides hideView only when it
 * ends, so both views are visible while it runs.
 */
package app.post.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.util.common.setGone
import app.util.common.setVisible

class ViewTransitionListener(
    val hideView: View,
    incomingAlpha: Int,
    val showView: View
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        showView.setVisible()
    }

    override fun onAnimationEnd(animation: Animator?) {
        hideView.setGone()
    }
}
