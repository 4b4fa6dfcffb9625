/*
 * Finishes a like started by LikeClickA. When the animation ends or is cancelled, it detaches
 * itself, shows the last frame and reports the moment to the adapter's like callback.
 */
package app.feed.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LikeAnimListenerA(private val outer: LikeClickA) : AnimatorListenerAdapter() {

    private val moment = outer.moment

    override fun onAnimationCancel(animator: Animator?) {
        // Detaching first keeps later plays from calling this listener again.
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
