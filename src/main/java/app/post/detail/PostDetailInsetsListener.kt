/*
 * Sizes the top mask view to match the window's top system inset.
 */
package app.post.detail

import android.view.ViewGroup
import android.view.WindowInsets
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class PostDetailInsetsListener(val activity: PostDetailActivity) : (WindowInsets) -> Unit {
  override fun invoke(insets: WindowInsets) {
    val layoutParamsTopMask = activity.maskTop.layoutParams as ViewGroup.MarginLayoutParams
    // The mask's height tracks the top inset, for example 24 when the status bar inset is 24.
    layoutParamsTopMask.height = insets.systemWindowInsetTop
    activity.maskTop.layoutParams = layoutParamsTopMask
  }
}
