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
        // The filter the group was built for is passed on with it.
        outer.itemSelectCallback(owner.filter, group, outer.filterCategoryMap[owner.filter], true)
    }
}
