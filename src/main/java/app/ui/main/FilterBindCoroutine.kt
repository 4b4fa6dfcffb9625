package app.ui.main

/**
 * 滤镜选中后加载滤镜并回调
 */
class FilterBindCoroutine(
    private val owner: FilterItemClickListener
) {
    suspend fun run() {
        val outer = owner.holder.adapter
        val group = outer.filterResourceLoader.createFilter(outer.context, owner.filter.filterKey)
        // selectedFilter!! throws NullPointerException when no filter is selected.
        outer.itemSelectCallback(outer.selectedFilter!!, group, outer.filterCategoryMap[owner.filter], true)
    }
}
