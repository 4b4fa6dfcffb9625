package app.retouch

import android.view.View
import app.init.ViewIds
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView

/**
 * Stores each adjust value by name, then either resets the filter or forwards the changed one.
 */
class AdjustValueAction (
    private val adjustView: RetouchAdjustView,
    private val tabView: RetouchTabView
) : (String, GPUImageFilter, Float) -> Unit {

    override fun invoke(name: String, filter: GPUImageFilter, value: Float) {
        tabView.adjustValues[name] = value
        // The class must match GPUImageFilter exactly, so only a plain GPUImageFilter counts as a reset; any subclass shows
        // the compare view and is forwarded.
        if (filter.javaClass == GPUImageFilter::class.java) {
            adjustView.findViewById<RetouchCompareView>(ViewIds.adjustCompare).visibility = View.GONE
            tabView.onFilterReset?.invoke()
        } else {
            adjustView.findViewById<RetouchCompareView>(ViewIds.adjustCompare).visibility = View.VISIBLE
            tabView.onFilterChanged?.invoke(filter)
        }
    }
}
