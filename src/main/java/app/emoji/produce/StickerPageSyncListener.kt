/*
 * Keeps the category tab list in step with the sticker pager. When a page is selected, it
 * highlights the tab with the same category name and scrolls to it. It refreshes recent stickers
 * on page 0 and clears that category's update flag in memory and in the cached sticker data.
 */
package app.emoji.produce

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import app.util.common.fromJson
import app.util.common.toJsonObject
import com.netease.meowcam.model.StickerData
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView

/**
 * 贴纸选择界面viewpager切换页面后的处理逻辑
 */
class StickerPageSyncListener(
        private val pager: ViewPager,
        private val view: EmojiStickerChooseView) : ViewPager.OnPageChangeListener {

    /**
     * Scroll progress and scroll state changes are ignored; only page selection does work here.
     */
    override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        val category = view.mStickerPagerAdapter.categoryData[position]
        val currentName = category.name ?: ""
        // The index that selectCategory returns is the position the tab list scrolls to.
        val tabIndex = view.mCategoryListAdapter.selectCategory(currentName)
        if (position == 0) {
            EmojiStickerChooseView.updateRecentData(view)
        }
        val list = view.findViewById<RecyclerView>(ViewIds.stickerCategoryList)
        list.scrollToPosition(tabIndex)
        val context = pager.context
        view.mCategoryListAdapter.findCategory(currentName)?.let { selected ->
            if (selected.hasUpdate) {
                selected.hasUpdate = false
                // The flag is also cleared, by id, in the stored JSON, so it stays cleared when
                // the data is read again.
                val stickerData = getPreference(context, "server_sticker_data_info", "")
                    .fromJson(StickerData::class.java)
                if (stickerData != null) {
                    stickerData.categories?.find {
                        it.id == selected.id
                    }?.let {
                        it.hasUpdate = false
                    }
                }
                stickerData.toJsonObject()?.let {
                    putPreference(context, "server_sticker_data_info", it)
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
