/*
 * Switches the retouch tab area into filter mode. It sets the tab mode, reports a size to the
 * mode-change callback, hides the main tab strip and fades the filter tab in over 300 ms. The seek
 * bar and compare tag fade in with the tab only when the filter tab's showSeekBar is set;
 * otherwise both are hidden at once. All views come from the tab views' id caches.
 */
package app.retouch

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.ui.retouch.RetouchFilterView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.widget.FilterAdjustBar
import app.init.ViewIds
import app.log.AnimationEndCallback
import app.util.common.getDimensionPx

class ShowFilterTabAction(val owner: FilterTabOpenAction) : () -> Unit {

    override fun invoke() {
        // The mode is set before the callback and any view changes run.
        owner.tabView.mTabMode.set(RetouchTabView.TabMode.Filter)
        val tabView = owner.tabView
        tabView.tabModeChanged?.invoke(getDimensionPx(owner.context, 194))
        val mMainTabLayout = tabView.findCachedView(ViewIds.retouchMainTab) as HorizontalScrollView
        // The main strip is hidden with GONE at once, without animation, while the filter tab
        // fades in.
        mMainTabLayout.visibility = View.GONE
        val mFilterTab = tabView.findCachedView(ViewIds.retouchFilterTab) as RetouchFilterView
        val animator = ObjectAnimator.ofFloat(mFilterTab, "alpha", 0f, 1f)
        animator.duration = 300L
        animator.interpolator = LinearInterpolator()
        animator.addListener(AnimationEndCallback(null))
        // Each view is made visible just before its alpha animation starts at 0, so it appears
        // gradually.
        mFilterTab.setVisibility(View.VISIBLE)
        animator.start()
        // The seek bar and compare tag use the same 300 ms linear fade as the tab, so all three
        // appear together.
        if (mFilterTab.showSeekBar) {
            val seekBar = mFilterTab.findCachedView(ViewIds.seekBar) as FilterAdjustBar
            val seekBarAnimator = ObjectAnimator.ofFloat(seekBar, "alpha", 0f, 1f)
            seekBarAnimator.duration = 300L
            seekBarAnimator.interpolator = LinearInterpolator()
            seekBarAnimator.addListener(AnimationEndCallback(null))
            seekBar.setVisibility(View.VISIBLE)
            seekBarAnimator.start()

            val mShareCompareTagView = mFilterTab.findCachedView(ViewIds.filterCompare) as RetouchCompareView
            val compareAnimator = ObjectAnimator.ofFloat(mShareCompareTagView, "alpha", 0f, 1f)
            compareAnimator.duration = 300L
            compareAnimator.interpolator = LinearInterpolator()
            compareAnimator.addListener(AnimationEndCallback(null))
            mShareCompareTagView.setVisibility(View.VISIBLE)
            compareAnimator.start()
        } else {
            val seekBar = mFilterTab.findCachedView(ViewIds.seekBar) as FilterAdjustBar
            seekBar.setVisibility(View.GONE)
            val mShareCompareTagView = mFilterTab.findCachedView(ViewIds.filterCompare) as RetouchCompareView
            mShareCompareTagView.setVisibility(View.GONE)
        }
    }

}
