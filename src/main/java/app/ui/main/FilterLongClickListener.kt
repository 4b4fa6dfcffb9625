/*
 * Long-press handler that toggles the favourite flag of a downloaded filter and refreshes every
 * adapter row with the same id. It then notifies the adapter's long-click callback and, for a
 * type-0 filter that is now a favourite, calls the download callback.
 */
package app.ui.main

import android.view.View
import app.ui.main.FilterListAdapter.FilterViewHolder as FilterItemHolder
import com.netease.meowcam.model.Filter

class FilterLongClickListener(
    private val holder: FilterItemHolder,
    private val filter: Filter
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val id = filter.id
        // Id -1 and undownloaded filters consume the long press without any change.
        if (id == -1) return true
        if (!filter.isDownloaded) return true

        run {
            holder.adapter.filters.forEachIndexed { index, item ->
                if (id == item.id) {
                    item.isFavorite = !item.isFavorite
                    holder.adapter.notifyItemChanged(index)
                }
            }
        }

        holder.adapter.itemLongClickCallback(filter)

        // isFavorite is read after the loop, which has already flipped it if this same object is
        // in the adapter's list.
        if (filter.type == 0 && filter.isFavorite) {
            holder.adapter.downloadCallback(
                holder.adapterPosition,
                filter,
                true,
                holder.adapter.filterCategoryMap[filter],
                false
            )
        }

        return true
    }
}
