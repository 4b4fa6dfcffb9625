/*
 * Sets the visibility of the two mask views around a fade animation. When fading in, both are set
 * to alpha 0 and made visible as the animation starts, so the animation begins from fully
 * transparent. When fading out, both become GONE only after it ends, so the fade stays visible
 * before they leave the layout.
 */
package app.post.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class MaskFadeListener(
    private val activity: PostDetailActivity,
    private val visible: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        if (!visible) {
            activity.findViewById<View>(ViewIds.mask).visibility = View.GONE
            activity.findViewById<View>(ViewIds.maskTop).visibility = View.GONE
        }
        super.onAnimationEnd(animation)
    }
    override fun onAnimationStart(animation: Animator?) {
        if (visible) {
            activity.findViewById<View>(ViewIds.mask).alpha = 0f
            activity.findViewById<View>(ViewIds.mask).visibility = View.VISIBLE
            activity.findViewById<View>(ViewIds.maskTop).alpha = 0f
            activity.findViewById<View>(ViewIds.maskTop).visibility = View.VISIBLE
        }
        super.onAnimationStart(animation)
    }

}
