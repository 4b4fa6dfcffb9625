/*
 * Reacts to a category tab chosen in the filter panel. It posts a CommonEvent, may show a tip,
 * jumps the filter list to the tab's position and reports the click with its module and category
 * name.
 */
package app.ui.main

import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.init.ViewIds
import app.log.CommonEvent
import app.log.Logger
import com.netease.meowcam.R
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.ui.main.FilterPanelView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class FilterCategorySelectedHandler(val panel: FilterPanelView) :
    Function2<Int, FilterCategory, Unit> {
    override fun invoke(position: Int, filterCategory: FilterCategory) {
        EventBus.getDefault().post(CommonEvent(5, panel))
        // A category with id -1 whose first subcategory holds exactly one filter shows the
        // collect-filter tip. Indexing [0] requires at least one subcategory.
        if (filterCategory.id == -1 && panel.mCollectCategory.subCategories[0].filters.size == 1) {
            (panel.context as? BaseActivity)?.showToastDefault(
                panel.resources.getString(R.string.collect_filter_tips)
            )
        }
        // panel.scrollListener is detached before the jump, so it is not notified of this scroll.
        panel.findViewById<RecyclerView>(ViewIds.filterList).removeOnScrollListener(panel.scrollListener)
        panel.scrollFilterListTo(position)
        val map = hashMapOf<String, Any>().apply {
            // panelMode 2 reports "修图" as the module, and every other mode reports "拍照".
            put("module", if (panel.panelMode == 2) "修图" else "拍照")
            put("category", filterCategory.name)
        }
        val context = panel.context
        Logger.log("[report event] eventId " + "filter_tab_click" + " params " + map)
        MobclickAgent.onEventObject(context, "filter_tab_click", map)
    }
}
