/*
 * Reacts to a filter's collect toggle by reading isCollected. It adds the filter to the panel's
 * collection or removes it, and posts event 4 with the filter on the default EventBus in both
 * cases. An analytics event is logged and reported only when collecting. The filter is always
 * passed on to the panel's click callback.
 */
package app.ui.main

import app.log.CommonEvent
import com.netease.meowcam.model.Filter
import com.netease.meowcam.ui.main.FilterPanelView
import com.umeng.analytics.MobclickAgent
import app.log.Logger
import org.greenrobot.eventbus.EventBus

class FilterCollectHandler(private val panel: FilterPanelView) : (Filter) -> Unit {
    override fun invoke(filter: Filter) {
        if (filter.isCollected) {
            FilterPanelView.collectFilter(panel, filter)
            EventBus.getDefault().post(CommonEvent(4, filter))
            // The analytics payload carries only the filter name.
            val map: MutableMap<String, Any?> = hashMapOf("filter" to filter.name)
            val context = panel.context
            Logger.logInfo("[report event] eventId filter_collect params $map")
            MobclickAgent.onEventObject(context, "filter_collect", map)
        } else {
            FilterPanelView.uncollectFilter(panel, filter)
            EventBus.getDefault().post(CommonEvent(4, filter))
        }
        panel.onFilterClick?.invoke(filter)
    }
}
