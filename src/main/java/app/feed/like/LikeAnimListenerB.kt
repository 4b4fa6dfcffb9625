/*
 * Finishes a like started by LikeClickB. When the animation ends or is cancelled, it detaches
 * itself, sets progress to the last frame and passes the moment to the adapter's like callback.
 */
package app.feed.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LikeAnimListenerB(private val outer: LikeClickB) : AnimatorListenerAdapter() {

    /**
     * Read once from the click handler, which holds the moment it toggled.
     */
    private val moment = outer.moment

    override fun onAnimationCancel(animator: Animator?) {
        animator?.removeListener(this)
        super.onAnimationCancel(animator)
        outer.outer.likeAnimView.setProgress(1.0f)
        outer.outer.adapter.likeClickCallback(moment)
    }

    override fun onAnimationEnd(animator: Animator?) {
        animator?.removeListener(this)
        super.onAnimationEnd(animator)
        outer.outer.likeAnimView.setProgress(1.0f)
        outer.outer.adapter.likeClickCallback(moment)
    }
}
