package app.ui.main

import com.netease.meowcam.model.FilterCategory

class FilterLoadCoroutine(
    private val filterAdapter: FilterListAdapter,
    private val category: FilterCategory
) {
    suspend fun load() {
        // Throws NullPointerException unless a filter is selected when loading starts.
        val filter = filterAdapter.selectedFilter!!

        val group = filterAdapter.filterResourceLoader.createFilter(filterAdapter.context, filter.path)
        // the filter the group was built for is passed on with it
        val selected = filter
        filterAdapter.itemSelectCallback(selected, group, filterAdapter.filterCategoryMap[selected], false)
    }
}
