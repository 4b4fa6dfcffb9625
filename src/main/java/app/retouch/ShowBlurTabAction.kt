/*
 * Switches the retouch tab view held by a PreviewFragment into blur mode: it sets the tab mode,
 * passes 194 dp converted to pixels to onValueChanged, hides the main tab scroller and fades the
 * blur panel in over 300 ms.
 */
package app.retouch

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import app.init.ViewIds
import app.log.AnimationEndCallback
import app.util.common.dpToPx as dp2px
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView

internal class ShowBlurTabAction(private val owner: PreviewFragment) : () -> Unit {

    override fun invoke() {
        owner.tabView.mTabMode.value = RetouchTabView.TabMode.Blur
        // dp2px is the import alias for dpToPx, fed the fragment's context; a null onValueChanged
        // skips the call.
        owner.tabView.onValueChanged?.invoke(dp2px(owner.context, 194))
        owner.tabView.findViewById<HorizontalScrollView>(ViewIds.retouchMainTab).visibility = View.GONE
        (owner.tabView.findViewById<View>(ViewIds.retouchBlurTab) as RetouchBlurView).run {
            // Visible before the animator starts so the fade from alpha 0 to 1 is seen.
            visibility = View.VISIBLE
            // fade the blur tab in
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                duration = 300
                interpolator = LinearInterpolator()
                addListener(AnimationEndCallback(null))
                this@run.visibility = View.VISIBLE
                start()
            }
        }
    }
}
