/*
 * Plays the like animation on a comment row, but only if the row's animation view is still tagged
 * with the position this runnable was built for. When the animation ends, a one-shot listener
 * clears the comment's like-animation flag and reports the comment to the holder's adapter.
 */
package app.post.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import app.init.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.model.Comment

class LikeAnimationRunnable(
    private val comment: Comment, 
    private val view: View, 
    private val holder: CommentAdapter.CommentViewHolder, 
    private val position: Int
) : Runnable {
    override fun run() {
        val self = this
        // A recycled row carries another position's tag, for example built for 3 but now tagged 5,
        // so nothing plays.
        if (view.findViewById<ImageView>(ViewIds.likeAnim).getTag() != position) {
            return
        }
        view.findViewById<LottieAnimationView>(ViewIds.likeAnim).addAnimatorListener(object : AnimatorListenerAdapter() {
            // Holds the comment fixed when the listener is created, before the animation starts.
            private val current = self.comment
            override fun onAnimationEnd(animator: Animator) {
                // Removes itself, so a reused view does not report this comment again.
                animator.removeListener(this)
                current.isLikeAnim = 0
                self.holder.adapter.onAnimFinish(current)
                super.onAnimationEnd(animator)
            }
        })
        // Rewinds to the first frame so a replay starts from the beginning.
        view.findViewById<LottieAnimationView>(ViewIds.likeAnim).setProgress(0F)
        view.findViewById<LottieAnimationView>(ViewIds.likeAnim).playAnimation()
    }
}
