/*
 * Keeps the category list in step with the sticker pager. When a page is selected, it selects the
 * category of the same name, scrolls the list to it and rebuilds recents on page 0. It also clears
 * an unread update mark in memory and in the server sticker data cached in preferences. Scroll
 * callbacks are ignored.
 */
package app.retouch.sticker

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.model.StickerData
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView

class StickerPageChangeListener(
    val pager: ViewPager,
    val view: RetouchStickerView
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) = Unit

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageSelected(position: Int) {
        // The pager's categories are indexed by page position and matched to the list by name, so
        // selectCategory throws when no listed category has that name.
        val categoryItem = view.mStickerPagerAdapter.categories[position]
        val category = categoryItem.name.orEmpty()
        val scrollPosition = view.mCategoryListAdapter.selectCategory(category)
        // Page 0 holds recents, which are rebuilt whenever that page is selected.
        if (position == 0) {
            view.refreshRecentCategory()
        }
        view.findViewById<RecyclerView>(ViewIds.stickerCategoryList)
            .scrollToPosition(scrollPosition)
        val context = pager.context
        val currentCategory = view.mCategoryListAdapter.findCategory(category)
        // Only the first selection after an update rewrites preferences, since the flag is cleared
        // here.
        if (currentCategory != null && currentCategory.hasUpdate) {
            currentCategory.hasUpdate = false
            // The cached JSON is parsed, the flag on the category with the same id is cleared, and
            // the data is written back under the same key. The write is skipped when serialising
            // gives null.
            val stickerData = getPreference(context, "server_sticker_data_info", "")
                .fromJson<StickerData>()
            val hasUpdatedCategory = stickerData?.categories?.find {
                it.id == currentCategory.id
            }
            hasUpdatedCategory?.hasUpdate = false
            val json = stickerData.toJsonObject()
            if (json != null) {
                putPreference(context, "server_sticker_data_info", json)
            }
        }
    }
}
