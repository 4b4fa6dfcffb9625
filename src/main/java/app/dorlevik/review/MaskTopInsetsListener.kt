/*
 * Sets the top mask view's height to the window's top system inset each time insets arrive.
 */
package app.dorlevik.review

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.init.ViewIds
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity

class MaskTopInsetsListener(private val activity: MomentCommentReplyActivity) : (WindowInsets) -> Unit {

    override fun invoke(windowInsets: WindowInsets) {
        val maskTop = activity.findViewById<View>(ViewIds.maskTop)
        with(maskTop) {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.height = windowInsets.systemWindowInsetTop
            // Reassigning the params makes the view apply the new height.
            layoutParams = lp
        }
    }
}
