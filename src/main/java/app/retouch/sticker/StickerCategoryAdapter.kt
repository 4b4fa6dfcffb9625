/*
 * Backs the sticker category tabs as a RecyclerView adapter. It keeps one StickerCategoryInfo per
 * category, pairing the category with a selection flag. Each bound row shows the name, highlights
 * the selected category and shows an unread dot when it has an update. A row click goes through
 * CategoryClickListener, which reaches this adapter through the holder to reset selection and call
 * onCategorySelected. selectCategory makes the same change by name when the pager moves.
 */
package app.retouch.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.setClickListener
import com.netease.meowcam.R
import com.netease.meowcam.model.StickerCategory

class StickerCategoryAdapter(
    val onCategorySelected: (StickerCategory, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row order equals category order, and index 0 is the recents tab.
     */
    val categoryItemData = ArrayList<StickerCategoryInfo>()

    /**
     * Returns the first category whose name matches, or null when none does.
     */
    fun findCategory(category: String): StickerCategory? {
        return categoryItemData.find { it.category.name == category }?.category
    }

    /**
     * Selects a category by name and returns its row index for scrolling. The name must be listed,
     * or the !! throws a NullPointerException. Rows are redrawn only when the selection changes,
     * so calling it again for the already selected name just returns the index.
     */
    fun selectCategory(category: String): Int {
        val currentItem = categoryItemData.find {
            it.category.name == category
        }!!
        // indexOf goes through StickerCategoryInfo.equals, which compares category and flag.
        val scrollCount = categoryItemData.indexOf(currentItem)
        if (!currentItem.isSelect) {
            // Every item whose name matches is marked, and all others are cleared.
            categoryItemData.forEach {
                it.isSelect = category == it.category.name
            }
            notifyDataSetChanged()
        }
        return scrollCount
    }

    /**
     * Selection starts on index 1 (the first category after recents); with recents alone nothing
     * is selected.
     */
    fun setCategories(categories: List<StickerCategory>) {
        categoryItemData.clear()
        categoryItemData.addAll(categories.map { StickerCategoryInfo(it, false) })
        categoryItemData.getOrNull(1)?.isSelect = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categoryItemData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.sticker_category_list_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).apply {
            val categoryInfo = categoryItemData[position]
            itemView.apply {
                findViewById<TextView>(ViewIds.categoryName).setText(categoryInfo.category.name)
                findViewById<TextView>(ViewIds.categoryName).isSelected = categoryInfo.isSelect
                findViewById<ImageView>(ViewIds.categoryUnread).visibility =
                    if (categoryInfo.category.hasUpdate) View.VISIBLE else View.GONE
                // A new listener is set on each bind and carries the position bound here.
                setClickListener(
                    listener = CategoryClickListener(holder, categoryInfo, position)
                )
            }
        }
    }

    /**
     * Equality covers both the category and the flag, so the same category compares unequal once
     * its isSelect changes.
     */
    class StickerCategoryInfo(
        val category: StickerCategory,
        var isSelect: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is StickerCategoryInfo) {
                return category == other.category && isSelect == other.isSelect
            }
            return false
        }

        override fun hashCode(): Int {
            // Example: a selected item hashes to 31 times the category hash plus 1, and an
            // unselected one to plus 0.
            return 31 * category.hashCode() + (if (isSelect) 1 else 0)
        }

        override fun toString(): String {
            return "StickerCategoryInfo(category=$category, isSelect=$isSelect)"
        }
    }

    /**
     * Inner, so each holder can hand its outer adapter to CategoryClickListener without a separate
     * reference.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: StickerCategoryAdapter
            get() = this@StickerCategoryAdapter
    }
}
