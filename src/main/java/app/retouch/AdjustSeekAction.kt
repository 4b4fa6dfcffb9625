/*
 * Handles a seek on the adjust panel by passing the progress to the tab view's intensity callback.
 * It then makes the compare view's visibility follow the seek bar's visibility.
 */
package app.retouch

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView

class AdjustSeekAction(
    private val adjustView: RetouchAdjustView,
    private val tabView: RetouchTabView
) : (Float, Int) -> Unit {

    override fun invoke(progress: Float, id: Int) {
        tabView.onIntensityChanged?.invoke(progress)
        val adjustCompare = adjustView.findViewById<RetouchCompareView>(ViewIds.adjustCompare)
        val adjustSeekBar = adjustView.findViewById<RetouchAdjustView>(ViewIds.retouchAdjustTab).seekBar
        // The compare view is shown only while the seek bar is VISIBLE; INVISIBLE and GONE both
        // hide it.
        adjustCompare.visibility = if (adjustSeekBar.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
