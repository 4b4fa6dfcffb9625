/*
 * Handles a tap on one filter item, using the adapter reached through the holder as shared state
 * (selectedFilter, selectedPosition, filters, filterCategoryMap). A tap on the filter that is
 * already selected does nothing. Types 0 and 2 go to the adapter's downloadCallback and the
 * selection is left unchanged. Any other type becomes the new selection: its new badge is cleared
 * on every list entry with the same id, its state is reset, the old foreground is cleared, and
 * FilterBindCoroutine is then run on the main dispatcher.
 */
package app.ui.main

import android.view.View
import app.ui.main.FilterListAdapter.FilterViewHolder
import com.netease.meowcam.model.Filter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FilterItemClickListener(
    val holder: FilterViewHolder,
    val filter: Filter
) :
    (View) -> Unit {
    override fun invoke(v: View) {
        // The check uses identity (===), so an equal but distinct Filter instance still goes
        // through.
        if (filter === holder.adapter.selectedFilter) return
        when (filter.type) {
            0 -> {
                // Type 0 passes true for both boolean arguments, plus the filter's category from
                // the map, which is null if the filter is not a key.
                holder.adapter.downloadCallback.invoke(
                    holder.adapterPosition,
                    filter,
                    true,
                    holder.adapter.filterCategoryMap[filter],
                    true
                )
                return
            }
            2 -> {
                // Type 2 makes the same call with both boolean arguments set to false.
                holder.adapter.downloadCallback.invoke(
                    holder.adapterPosition,
                    filter,
                    false,
                    holder.adapter.filterCategoryMap[filter],
                    false
                )
                return
            }
            else -> {
                filter.isNew = false
                holder.newFlag.visibility = View.GONE
                val targetId: Int = filter.id
                // An id can appear more than once in filters, so every matching entry is cleared
                // and refreshed, not only the tapped one.
                for (i in 0 until holder.adapter.filters.size) {
                    val item: Filter = holder.adapter.filters[i]
                    if (item.id == targetId) {
                        item.isNew = false
                        holder.adapter.refreshItem(i)
                    }
                }
                FilterUtils.resetFilterState(holder.itemView.context, filter.id)
                // The previous selection's foreground is cleared before the new filter, position
                // and selected flag are recorded.
                holder.adapter.clearSelectForeground()
                holder.adapter.selectedFilter = filter
                holder.adapter.selectedPosition = holder.adapterPosition
                holder.adapter.selectedFilter?.selected = true
                holder.selectForeground.visibility = View.VISIBLE

                GlobalScope.launch(Dispatchers.Main) {
                    // The selection is read again when the launched block runs, because it can
                    // change between the tap and the dispatch.
                    if (holder.adapter.selectedFilter?.type != 0) {
                        FilterBindCoroutine(this@FilterItemClickListener).run()
                    }
                }
                return
            }
        }
    }
}
