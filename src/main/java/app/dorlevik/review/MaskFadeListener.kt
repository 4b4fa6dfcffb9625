/*
 * Works with a fade animation on the two mask views: a showing fade makes them visible from full
 * transparency at start, and a hiding fade removes them from layout at end.
 */
package app.dorlevik.review

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

class MaskFadeListener(private val activity: MomentCommentReplyActivity, private val visible: Boolean) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        // Hiding waits until the end so the fade-out can be seen while it runs.
        if (!visible) {
            activity.findViewById<View>(ViewIds.mask).visibility = View.GONE
            activity.findViewById<View>(ViewIds.maskTop).visibility = View.GONE
        }
        super.onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator?) {
        // Alpha is set to zero before showing so the views do not flash at full opacity.
        if (visible) {
            activity.findViewById<View>(ViewIds.mask).alpha = 0.0f
            activity.findViewById<View>(ViewIds.mask).visibility = View.VISIBLE
            activity.findViewById<View>(ViewIds.maskTop).alpha = 0.0f
            activity.findViewById<View>(ViewIds.maskTop).visibility = View.VISIBLE
        }
        super.onAnimationStart(animation)
    }
}
