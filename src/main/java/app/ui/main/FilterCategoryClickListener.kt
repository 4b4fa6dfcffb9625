/*
 * Handles a tap on a filter category. It moves the selection flag from the old category to the
 * clicked one and refreshes both rows. It also clears the new-marker and scrolls the list to the
 * row. Finally it reports the flat filter index where the category starts.
 */
package app.ui.main

import android.view.View
import app.ui.main.FilterCategoryAdapter.CategoryViewHolder
import app.crop.ui.SlowSmoothScroller
import com.netease.meowcam.model.FilterCategory

internal class FilterCategoryClickListener(
    private val holder: CategoryViewHolder,
    private val category: FilterCategory
) : (View) -> Unit {
    override fun invoke(view: View) {
        val adapter = holder.adapter
        // With no prior selection, there is no old row to refresh.
        adapter.selectedCategory?.let {
            it.selected = false
            adapter.notifyItemChanged(adapter.selectedIndex)
        }
        category.isNew = false
        holder.redPoint.visibility = View.GONE
        val currentContext = holder.itemView.context
        FilterUtils.resetCategory(currentContext, category.id)
        val smoothScroller = SlowSmoothScroller(adapter.mRecyclerView!!.context)
        smoothScroller.targetPosition = holder.adapterPosition
        adapter.mRecyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
        adapter.selectedCategory = category
        category.selected = true
        adapter.selectedIndex = holder.adapterPosition
        adapter.notifyItemChanged(adapter.selectedIndex)
        // index of the first item of the selected category across all sub categories
        var index = 0
        // The index sums the filter counts of every sub category of earlier categories. For
        // example, if the first category has sub categories of 3 and 4 filters, tapping the second
        // gives 7. A clicked category with no sub categories never reaches onItemSelect.
        for (cat in adapter.categories) {
            for (subCategory in cat.subCategories) {
                if (cat == category) {
                    adapter.onItemSelect.invoke(index, category)
                    return
                }
                index += subCategory.filters.size
            }
        }
    }
}
