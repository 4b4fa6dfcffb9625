/*
 * Switches the retouch tab view into beauty mode: it sets the tab mode, passes 194 dp converted to
 * pixels to onValueChanged, hides the beauty option scroller and fades the beauty panel in over
 * 300 ms.
 */
package app.retouch

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import app.init.ViewIds
import app.log.AnimationEndCallback
import app.util.DensityUtils
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView

internal class ShowBeautyTabAction(private val tabView: RetouchTabView) : () -> Unit {

    override fun invoke() {
        tabView.mTabMode.value = RetouchTabView.TabMode.Beauty
        // The callback is optional; when it is null the conversion and the call are both skipped.
        tabView.onValueChanged?.invoke(DensityUtils.dp2px(tabView.context, 194))
        tabView.findViewById<HorizontalScrollView>(ViewIds.beautyOptionView).visibility = View.GONE
        (tabView.findViewById<View>(ViewIds.retouchBeautyTab) as RetouchBeautyView).run {
            // The panel is made visible before the animator starts so the alpha change from 0 to 1
            // is drawn.
            visibility = View.VISIBLE
            // fade the beauty tab in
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
