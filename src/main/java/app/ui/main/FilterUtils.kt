/*
 * Merges filter state across three lists of filter categories and edits the stored server filter
 * data. syncFilters walks every filter of the newest list, using mapFiltersToCategory both to
 * stamp categoryIds and to find each filter's category. For each filter it takes a value or a
 * selected/hidden state from the on-screen filters, the selected entry or the stored server list.
 * resetCategory and resetFilterState each parse the JSON under "server_filter_data_info", clear
 * one flag and write the whole object back only when something matched.
 */
package app.ui.main

import android.content.Context
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.model.FilterData
import java.util.HashMap

object FilterUtils {

    /**
     * 将latestFilters中的滤镜与本地滤镜及serverFilters中的滤镜状态同步。
     * 返回值表示是否有serverFilters中不存在的新滤镜。
     */
    fun syncFilters(filterList: List<FilterCategory>, localGroups: List<FilterCategory>, newGroups: List<FilterCategory>, selectedFilter: FilterCategory?): Boolean {
        // The filters on screen (with the user's values), the stored server data and the new one.
        val localFilters = filterList.flatMap { category -> category.subCategories.flatMap { it.filters } }
        val serverFilters = localGroups
        val latestFilters = newGroups
        val filterEntry = selectedFilter
        // Keys are Filter objects, so contains and get below use Filter's equals and hashCode
        // rather than comparing filterId directly.
        val serverData = serverFilters.mapFiltersToCategory()
        val serverDataKeys = serverData.keys
        // 滤镜与所属filterCategory的映射数据
        val localData = latestFilters.mapFiltersToCategory()
        // 是否有只存在于latestFilters中的新滤镜
        var hasNewFilter = false
        // Branches are tried in order, and only the first match applies. For example, a filter
        // with id 7 that is also on screen with value 0.5 just gets applyValue(0.5), and its
        // hidden and selected flags are left as they are.
        for (filter in localData.keys) {
            val filterCategory = localData[filter]
            val local = localFilters.find { filter.filterId == it.filterId }
            when {
                local != null -> {
                    // 使用本地滤镜的value
                    filter.applyValue(local.value)
                }
                // 与filterEntry的第一个滤镜相同时，使用其value
                filterEntry != null && filterEntry.subCategories?.get(0)?.filters?.get(0)?.filterId?.let { it == filter.filterId } == true -> {
                    // The condition and this lookup both call get(0), which throws on an empty
                    // subCategories or filters list.
                    filterEntry.subCategories?.get(0)?.filters?.get(0)?.let { entry ->
                        filter.applyValue(entry.value)
                    }
                }
                // serverFilters中不存在的滤镜视为新滤镜
                !serverDataKeys.contains(filter) -> {
                    // The category object is shared by all its filters in localData, so one new
                    // filter marks its whole category hidden.
                    filterCategory?.isHidden = true
                    filter.isSelected = true
                    hasNewFilter = true
                }
                // 否则沿用serverFilters中对应滤镜的状态
                else -> {
                    filterCategory?.let {
                        // A category that is already hidden stays hidden; otherwise it takes the
                        // flag of this filter's server category, defaulting to false.
                        if (!it.isHidden) it.isHidden = serverData[filter]?.isHidden ?: false
                    }
                    // Copies isSelected from whichever stored filter compares equal to this one.
                    serverDataKeys.forEach {
                        if (it == filter) filter.isSelected = it.isSelected
                    }
                }
            }
        }
        return hasNewFilter
    }

    /**
     * 为各个滤镜设置所属的categoryId，
     * 并返回以滤镜为key、所属filterCategory为value的HashMap。
     */
    fun List<FilterCategory>.mapFiltersToCategory(): Map<Filter, FilterCategory> {
        // A filter listed under two categories ends up mapped to, and stamped with the id of, the
        // last one in list order.
        val dataMap = HashMap<Filter, FilterCategory>()
        for (category in this) {
            category.subCategories.flatMap { it.filters }.forEach {
                it.categoryId = category.id
                dataMap[it] = category
            }
        }
        return dataMap
    }

    /**
     * 清除对应滤镜分类的隐藏状态，找到时保存
     */
    fun resetCategory(context: Context, categoryId: Int) {
        val dataString = getPreference<String>(context, "server_filter_data_info", "")
        // If the stored string does not parse to FilterData, nothing is changed or written.
        val filterData = fromJson(dataString, FilterData::class.java) ?: return
        var isFound = false
        // Each loop stops at its first match, but the two lists are searched separately, so an id
        // found in both is cleared in both.
        for (category in filterData.categories) {
            if (category.id == categoryId) {
                category.isHidden = false
                isFound = true
                break
            }
        }
        for (category in filterData.otherCategories) {
            if (category.id == categoryId) {
                category.isHidden = false
                isFound = true
                break
            }
        }
        if (isFound) {
            putPreference(context, "server_filter_data_info", filterData.toJsonObject() ?: "")
        }
    }

    /**
     * 清除对应滤镜的选中状态，找到时保存
     */
    fun resetFilterState(context: Context, filterId: Int) {
        val dataString = getPreference<String>(context, "server_filter_data_info", "")
        val filterData = fromJson(dataString, FilterData::class.java) ?: return
        var isFound = false
        // There is no break here, so every filter with this id in any subcategory of either list
        // is deselected.
        for (category in filterData.categories) {
            for (entry in category.subCategories) {
                for (filter in entry.filters) {
                    if (filter.filterId == filterId) {
                        filter.isSelected = false
                        isFound = true
                    }
                }
            }
        }
        // 在其他分类中同样查找
        for (category in filterData.otherCategories) {
            for (entry in category.subCategories) {
                for (filter in entry.filters) {
                    if (filter.filterId == filterId) {
                        filter.isSelected = false
                        isFound = true
                    }
                }
            }
        }
        if (isFound) {
            putPreference(context, "server_filter_data_info", filterData.toJsonObject() ?: "")
        }
    }

}
