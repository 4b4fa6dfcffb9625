/*
 * Handles a filter-panel selection callback that takes a position, a filter, an enabled flag, an
 * optional category and a flag passed on to applyFilter. An enabled filter is applied. A disabled
 * one has its download removed and its level and intensity reset.
 */
package app.ui.main

import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.ui.main.FilterPanelView
import app.crop.ui.EmojiDownloadManager

class FilterSelectionHandler(private val panel: FilterPanelView) :
    ((Int, Filter, Boolean, FilterCategory?, Boolean) -> Unit) {
    override fun invoke(p1: Int, filter: Filter, p3: Boolean, p4: FilterCategory?, p5: Boolean) {
        panel.run {
            val category = p4
            // A null category leaves the category selection unchanged.
            if (category != null) {
                categoryAdapter?.selectCategoryById(context, category.id)
            }
            val isEnabled = p3
            if (isEnabled) {
                FilterPanelView.applyFilter(
                    this,
                    p1,
                    filter,
                    p5
                )
            } else {
                // Drops the downloaded filter keyed by its md5, zeroes level and intensity, then
                // refreshes just the one item at position p1.
                EmojiDownloadManager.getInstance(context).remove(filter.md5)
                filter.level = 0
                filter.intensity = 0.0f
                adapter?.notifyItemRangeChanged(p1, 1, null)
            }
        }
    }
}
