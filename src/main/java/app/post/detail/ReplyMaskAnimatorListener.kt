/*
 * Shows or hides the two reply mask views around an animation, depending on the visible flag fixed
 * at construction. When showing, both masks are made transparent and visible at animation start,
 * so a fade-in begins from alpha 0. When hiding, both are set to GONE only at animation end, after
 * the fade-out has run.
 */
package app.post.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.topic.post.PostReplyActivity

class ReplyMaskAnimatorListener(
    val activity: PostReplyActivity,
    val visible: Boolean
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (!visible) {
            activity.findViewById<android.view.View>(ViewIds.mask).apply {
                visibility = View.GONE
            }
            activity.findViewById<android.view.View>(ViewIds.maskTop).apply {
                visibility = View.GONE
            }
        }
        super.onAnimationEnd(animator)
    }

    override fun onAnimationStart(animator: Animator) {
        if (visible) {
            activity.findViewById<android.view.View>(ViewIds.mask).apply {
                alpha = 0f
                visibility = View.VISIBLE
            }
            activity.findViewById<android.view.View>(ViewIds.maskTop).apply {
                alpha = 0f
                visibility = View.VISIBLE
            }
        }
        super.onAnimationStart(animator)
    }
}
