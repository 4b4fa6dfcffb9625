/*
 * Switches the tab view into text mode. It reports the size from getDimensionPx(context, 49)
 * through dimensionCallback, hides the main tab and fades the text tab in over 300 ms.
 */
package app.retouch

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import app.init.ViewIds
import app.log.AnimationEndCallback
import app.retouch.text.sticker.TextAnimEndHandler
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.text.RetouchTextView

class ShowTextTabAction(private val owner: RetouchTabView, private val context: Context) : () -> Unit {

    override fun invoke() {
        // The mode is set first, so anything observing mTabMode sees Text before the views change.
        owner.mTabMode.value = RetouchTabView.TabMode.Text
        val i = getDimensionPx(context, 49)
        owner.dimensionCallback?.invoke(i)

        val mainTab = owner.findCachedView(ViewIds.retouchMainTab) as HorizontalScrollView
        mainTab.visibility = View.GONE

        val textTab = owner.findCachedView(ViewIds.retouchTextTab) as RetouchTextView
        textTab.visibility = View.VISIBLE
        val endHandler = TextAnimEndHandler(textTab)

        // Alpha rises linearly from 0 to 1 over 300 ms, so at 150 ms the text tab is half visible.
        val startAlpha = 0.0f
        val endAlpha = 1.0f
        val animator = ObjectAnimator.ofFloat(textTab, "alpha", startAlpha, endAlpha)
        animator.duration = 300L
        animator.interpolator = LinearInterpolator()
        // When the fade ends, TextAnimEndHandler runs with the text tab.
        animator.addListener(AnimationEndCallback(endHandler))
        textTab.visibility = View.VISIBLE
        animator.start()
    }
}
