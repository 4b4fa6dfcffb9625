/*
 * Handles a click on a sticker category tab. Index 0 first refreshes the recent stickers. A
 * category flagged as updated has that flag cleared in memory and in the cached server sticker
 * data. The pager then moves to the clicked index, and a click event with the category name is
 * reported.
 */
package app.emoji.produce

import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.model.StickerCategory
import com.netease.meowcam.model.StickerData
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

internal class StickerCategoryClickHandler(private val view: EmojiStickerChooseView) :
    (StickerCategory, Int) -> Unit {
    override fun invoke(p1: StickerCategory, p2: Int) {
        if (p2 == 0) {
            EmojiStickerChooseView.updateRecentData(view)
        }
        val context = view.context
        if (p1.hasUpdate) {
            p1.hasUpdate = false
            // The cached JSON is read and the category with the same id has its flag cleared. The
            // whole object is then written back, so the cleared flag is kept for later reads.
            val stickerData = getPreference(context,"server_sticker_data_info", "")
                    .fromJson(StickerData::class.java)
            if (stickerData != null) {
                stickerData.categories?.find {
                    it.id == p1.id
                }?.let {
                    it.hasUpdate = false
                }
            }
            stickerData.toJsonObject()?.let {
                putPreference(context, "server_sticker_data_info", it)
            }
        }
        val viewPager = view.findViewById<ViewPager>(ViewIds.stickerViewPager)
        viewPager.currentItem = p2
        val params = HashMap<String, Any?>()
        params["category"] = p1.name
        Logger.log("[report event] eventId paster_tab_click params $params")
        MobclickAgent.onEventObject(view.context, "paster_tab_click", params)
    }
}
