/*
 * Slides a filter panel up into place when called with a view.
 */
package app.ui.main

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.netease.meowcam.ui.main.FilterPanelView

class FilterPanelSlideIn(val panel: FilterPanelView, private val onSlideEnd: (Int) -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        // The callback gets the view's height before the animation starts.
        onSlideEnd(view.height)
        // The panel moves from one view-height below its position up to translationY 0 over 300
        // ms.
        val slideUp = ObjectAnimator.ofFloat(panel, "translationY", view.height * 1.0f, 0.0f)
        slideUp.addListener(ShowAnimationEndListener(this))
        slideUp.duration = 300L
        slideUp.interpolator = AccelerateDecelerateInterpolator()
        slideUp.start()
    }
}
