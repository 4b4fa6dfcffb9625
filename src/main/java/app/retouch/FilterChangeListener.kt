/*
 * Filter-selection handler that records the chosen intensity for each filter id on the tab view,
 * then forwards the whole selection to the tab view's optional callback.
 */
package app.retouch

import com.netease.meowcam.model.Filter
import com.netease.meowcam.ui.retouch.RetouchTabView
import app.filter.FilterGroup

class FilterChangeListener(private val tabView: RetouchTabView) : (FilterGroup, Filter, Float, Boolean) -> Unit {

    override fun invoke(group: FilterGroup, filter: Filter, intensity: Float, isVipValid: Boolean) {
        // The intensity is stored before the callback runs, and a repeated filter id overwrites
        // its earlier intensity.
        tabView.intensityMap[filter.id] = intensity
        tabView.filterChangeCallback?.invoke(group, filter, intensity, isVipValid)
    }

}
