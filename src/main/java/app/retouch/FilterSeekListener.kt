/*
 * Seek handler that forwards each progress value to the tab view's optional seek callback, then
 * shows the compare tag only while the filter tab's seek bar is visible.
 */
package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.ui.retouch.RetouchFilterView
import com.netease.meowcam.ui.retouch.RetouchTabView
import app.init.ViewIds

class FilterSeekListener(private val filterView: RetouchFilterView, private val tabView: RetouchTabView) : (Float) -> Unit {

    override fun invoke(progress: Float) {
        tabView.seekCallback?.invoke(progress)
        val mShareCompareTagView = filterView.findCachedView(ViewIds.filterCompare) as RetouchCompareView
        // The filter tab is looked up again by id from filterView's cache rather than taken from
        // filterView itself.
        val seekBar = (filterView.findCachedView(ViewIds.retouchFilterTab) as RetouchFilterView).getSeekBar()
        // Any other state, INVISIBLE included, hides the compare tag with GONE.
        mShareCompareTagView.visibility = when (seekBar.visibility) {
            View.VISIBLE -> View.VISIBLE
            else -> View.GONE
        }
    }

}
