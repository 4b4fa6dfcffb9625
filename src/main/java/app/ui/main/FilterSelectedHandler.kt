/*
 * Applies a filter chosen in the panel. It shows or hides the strength bar, posts event 5, syncs
 * the category selector and stores the choice on the panel. Outside mode 2 it saves the category
 * data. It then sets the group's progress from the filter's stored value and notifies the panel
 * listener.
 */
package app.ui.main

import android.view.View
import app.filter.FilterGroup
import app.init.ViewIds
import app.log.CommonEvent
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.ui.main.FilterPanelView
import com.netease.meowcam.widget.FilterAdjustBar
import kotlinx.coroutines.launch
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.greenrobot.eventbus.EventBus

class FilterSelectedHandler(val panel: FilterPanelView) :
    Function4<Filter, FilterGroup, FilterCategory?, Boolean, Unit> {
    override fun invoke(filter: Filter, filterGroup: FilterGroup, categoryInfo: FilterCategory?, isFromInnerPanel: Boolean) {
        // This is an exact class match, so any subclass of GPUImageFilter keeps the bar visible;
        // the group builds a filter just for this check.
        if (filterGroup.buildFilter()::class.java == GPUImageFilter::class.java) {
            panel.findViewById<FilterAdjustBar>(ViewIds.seekBar).visibility = View.INVISIBLE
        } else {
            panel.findViewById<FilterAdjustBar>(ViewIds.seekBar).visibility = View.VISIBLE
        }
        EventBus.getDefault().post(CommonEvent(5, panel))
        // Without a category the selector stays on its current category.
        if (categoryInfo != null) {
            (panel.categorySelector)?.selectCategoryById(panel.context, categoryInfo.id)
        }
        panel.pending = null
        panel.currentFilter = filter
        panel.currentGroup = filterGroup
        // In mode 2 the category data is not saved.
        if (panel.mode != 2) {
            panel.scope.launch {
                if (categoryInfo != null) saveFilterData(this@FilterSelectedHandler, categoryInfo)
            }
        }

        val seekBar = panel.findViewById<FilterAdjustBar>(ViewIds.seekBar)
        // The group's progress and the listener both use the bar's percent after it is set from
        // the filter's value.
        seekBar.percent = panel.toPercent(filter.value)
        filterGroup.setProgress(seekBar.percent)

        panel.onFilterSelected?.invoke(filterGroup, filter, seekBar.percent, isFromInnerPanel)
    }
}
