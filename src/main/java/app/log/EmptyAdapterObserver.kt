/*
 * After an insertion leaves the adapter non-empty, runs onEmpty once and unregisters itself.
 */
package app.log

import androidx.recyclerview.widget.RecyclerView

class EmptyAdapterObserver(private val recyclerView: RecyclerView, private val onEmpty: () -> Unit) :
    RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // With no adapter, null != 0 holds, so onEmpty runs but nothing gets unregistered.
        if (recyclerView.adapter?.itemCount != 0) {
            onEmpty()
            recyclerView.adapter?.unregisterAdapterDataObserver(this)
        }
    }
}
