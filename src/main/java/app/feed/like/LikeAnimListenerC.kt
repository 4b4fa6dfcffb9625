/*
 * Finishes a like started by LikeClickC. When the animation ends or is cancelled, it detaches
 * itself, sets full progress and reports the moment to the adapter's like callback.
 */
package app.feed.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LikeAnimListenerC(private val outer: LikeClickC) : AnimatorListenerAdapter() {

    private val moment = outer.moment

    override fun onAnimationCancel(animator: Animator?) {
        animator?.removeListener(this)
        outer.outer.likeAnimView.setProgress(1.0f)
        outer.outer.adapter.likeClickCallback(moment)
        // AnimatorListenerAdapter's own callbacks are empty, so calling super last changes
        // nothing.
        super.onAnimationCancel(animator)
    }

    override fun onAnimationEnd(animator: Animator?) {
        animator?.removeListener(this)
        outer.outer.likeAnimView.setProgress(1.0f)
        outer.outer.adapter.likeClickCallback(moment)
        super.onAnimationEnd(animator)
    }
}
