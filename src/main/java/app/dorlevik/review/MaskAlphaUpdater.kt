/*
 * Copies each animated value into the alpha of both mask views so they fade together.
 */
package app.dorlevik.review

import android.animation.ValueAnimator
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

class MaskAlphaUpdater(private val activity: MomentCommentReplyActivity, visible: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The animator must produce Float values; any other type fails this cast.
        activity.findViewById<View>(ViewIds.mask).alpha = animation!!.animatedValue as Float
        activity.findViewById<View>(ViewIds.maskTop).alpha = animation!!.animatedValue as Float
    }
}
