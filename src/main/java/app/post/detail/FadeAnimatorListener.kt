/*
 * Shows stopView when an animation starts and hides startView when it ends.
 */
package app.post.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.util.common.setGone
import app.util.common.setVisible

internal class FadeAnimatorListener(
    private val startView: View,
    endViewVisibility: Int,
    private val stopView: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        stopView.setVisible()
    }

    /**
     * Android also calls this after a cancel, so startView ends up gone either way.
     */
    override fun onAnimationEnd(animation: Animator?) {
        startView.setGone()
    }
}
