/*
 * Used as a function of WindowInsets: each call sets the height of the maskTop view in the given
 * activity to the top system-window inset.
 */
package app.post.detail

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import app.init.ViewIds
import com.netease.meowcam.ui.topic.post.PostReplyActivity

class InsetsTopApplier(private val activity: PostReplyActivity) : (WindowInsets) -> Unit {
    override fun invoke(windowInsets: WindowInsets) {
        val maskTop: View = activity.findViewById(ViewIds.maskTop)
        val layoutParams = maskTop.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = windowInsets.systemWindowInsetTop
        // Reassigning layoutParams is what applies the new height to the view.
        maskTop.layoutParams = layoutParams
    }
}
