/*
 * Acts as a one-shot layout listener. After the view is laid out, it scrolls the filter list to
 * the adapter's selected filter and smooth-scrolls the category strip to its selected tab.
 */
package app.ui.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import com.netease.meowcam.ui.main.FilterPanelView

class FilterScrollListener(val panel: FilterPanelView) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing the listener first means it runs only for the first layout change.
        v.removeOnLayoutChangeListener(this)
        val adapter = panel.filterAdapter!!
        val index = adapter.selectedPosition
        // A negative selectedPosition means nothing is selected, so nothing scrolls.
        if (index < 0) return
        val rv = panel.findViewById<RecyclerView>(ViewIds.filterList)
        val listAdapter = rv.adapter!!
        if (index < listAdapter.itemCount) {
            panel.scrollFilterListTo(index)
            panel.categoryAdapter?.let { adapter ->
                val itemCount = adapter.itemCount
                val idx = adapter.selectedIndex
                // The category scroll runs only if idx lies in 0 until itemCount. For example, idx
                // 3 needs at least 4 items.
                if (idx >= 0 && itemCount > idx) {
                    adapter.thumbnailView.targetPosition = idx
                    val recyclerView = adapter.recyclerView
                    recyclerView?.layoutManager?.startSmoothScroll(adapter.thumbnailView)
                }
            }
        }
    }
}
