/*
 * Handles a category picked from the category list. It rebuilds recents for position 0 and moves
 * the sticker pager to the same position. When the category had an update, it clears that flag in
 * memory and in the server sticker data cached in preferences. It then reports a tab-click
 * analytics event with the category name.
 */
package app.retouch.sticker

import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.model.StickerCategory
import com.netease.meowcam.model.StickerData
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

class CategorySelectListener(
    val view: RetouchStickerView
) : (StickerCategory, Int) -> Unit {

    override fun invoke(category: StickerCategory, position: Int) {
        // Position 0 is the recents tab, so recents are rebuilt each time it is chosen.
        if (position == 0) {
            view.refreshRecentCategory()
        }
        val context = view.context
        if (category.hasUpdate) {
            category.hasUpdate = false
            // The cached JSON is parsed, the flag on the category with the same id is cleared, and
            // the data is written back under the same key, so the unread mark stays off after the
            // data is reloaded.
            val stickerData = getPreference(context, "server_sticker_data_info", "")
                .fromJson<StickerData>()
            val hasUpdatedCategory = stickerData?.categories?.find {
                it.id == category.id
            }
            hasUpdatedCategory?.hasUpdate = false
            val json = stickerData.toJsonObject()
            // The write is skipped when serialising gives null.
            if (json != null) {
                putPreference(context, "server_sticker_data_info", json)
            }
        }
        // Pager pages and list positions share the same index, so the pager follows the list.
        view.findViewById<ViewPager>(ViewIds.stickerViewPager).setCurrentItem(position)
        val params = HashMap<String, Any?>()
        params["category"] = category.name
        Logger.logDebug("[report event] eventId paster_tab_click params $params")
        MobclickAgent.onEventObject(context, "paster_tab_click", params)
    }
}
