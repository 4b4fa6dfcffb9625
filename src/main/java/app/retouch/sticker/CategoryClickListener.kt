/*
 * Marks only the clicked category as selected, reports it with its position to the adapter's
 * onCategorySelected, then redraws every row.
 */
package app.retouch.sticker

import android.view.View

class CategoryClickListener(
    val holder: StickerCategoryAdapter.CategoryViewHolder,
    val info: StickerCategoryAdapter.StickerCategoryInfo,
    val position: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        holder.adapter.categoryItemData.forEach { categoryInfo ->
            categoryInfo.isSelect = categoryInfo == info
        }
        holder.adapter.onCategorySelected(info.category, position)
        holder.adapter.notifyDataSetChanged()
    }
}
