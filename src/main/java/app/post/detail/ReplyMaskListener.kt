/*
 * Copies each frame's animated value onto the alpha of both reply mask views, so the animator must
 * produce Float values for the cast to succeed.
 */
package app.post.detail

import android.animation.ValueAnimator
import app.init.ViewIds
import com.netease.meowcam.ui.topic.post.PostReplyActivity

class ReplyMaskListener(val activity: PostReplyActivity, visible: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        activity.findViewById<android.view.View>(ViewIds.mask).alpha = animator.animatedValue as Float
        activity.findViewById<android.view.View>(ViewIds.maskTop).alpha = animator.animatedValue as Float
    }
}
