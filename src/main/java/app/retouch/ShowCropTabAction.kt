/*
 * Switches the tab view into Crop mode and reports a panel height of getDimensionPx(146). It hides
 * the horizontal main tab strip. The crop tab then fades in from alpha 0 to 1 over 300 ms with a
 * linear interpolator.
 */
package app.retouch

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import app.init.ViewIds
import app.log.AnimationEndCallback
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.crop.RetouchCropView

class ShowCropTabAction(
    private val owner: RetouchTabView,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        owner.mTabMode.value = RetouchTabView.TabMode.Crop
        owner.onPanelHeightChanged?.invoke(context.getDimensionPx(146))
        val mainTab = owner.findViewById<HorizontalScrollView>(ViewIds.retouchMainTab)
        mainTab.visibility = View.GONE
        val cropTab = owner.findViewById<RetouchCropView>(ViewIds.retouchCropTab)
        cropTab.visibility = View.VISIBLE
        // The crop tab is made VISIBLE before start(), because a fade on a GONE view would not be
        // seen.
        ObjectAnimator.ofFloat(cropTab, "alpha", 0f, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(AnimationEndCallback(null))
            cropTab.visibility = View.VISIBLE
            start()
        }
    }
}
