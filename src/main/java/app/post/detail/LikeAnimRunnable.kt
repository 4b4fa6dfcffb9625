/*
 * Plays the like animation for one reply row when the posted runnable runs, then clears the
 * comment's animation flag and notifies the adapter through animFinishCallback once the animation
 * ends or is cancelled.
 */
package app.post.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.model.Comment
import app.init.ViewIds

/**
 * 播放点赞动画
 */
class LikeAnimRunnable(
    private val comment: Comment,
    val view: View,
    private val holder: CommentAdapter2.CommentHolder,
    private val position: Int
) :
    Runnable {

    override fun run() {
        // Skips the animation if the row has since been rebound to another index, since the tag
        // set in onBindViewHolder then no longer matches.
        if (view.findViewById<LottieAnimationView>(ViewIds.likeAnim).tag != position) return
        view.findViewById<LottieAnimationView>(ViewIds.likeAnim).apply {
            addAnimatorListener(object : AnimatorListenerAdapter() {
                var reply: Comment = comment
                override fun onAnimationCancel(animation: Animator?) {
                    reply.isLikeAnim = 0
                    holder.adapter.animFinishCallback(reply)
                    // Each listener removes itself, so repeated plays don't pile up callbacks on
                    // the same view.
                    animation?.removeListener(this)
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    reply.isLikeAnim = 0
                    holder.adapter.animFinishCallback(reply)
                    animation?.removeListener(this)
                    super.onAnimationEnd(animation)
                }
            })
            progress = 0f
            playAnimation()
        }
    }
}
