/*
 * Copies each animation frame's value into the alpha of both mask views, so they fade together.
 */
package app.post.detail

import android.animation.ValueAnimator
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class MaskAlphaListener(private val activity: PostDetailActivity, isExit: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        activity.findViewById<View>(ViewIds.mask).alpha =
            it.animatedValue as Float

        activity.findViewById<View>(ViewIds.maskTop).alpha =
            it.animatedValue as Float
    }
}
