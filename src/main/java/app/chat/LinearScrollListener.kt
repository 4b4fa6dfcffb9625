/*
 * A scroll listener that, each time the list settles to idle, queries its LinearLayoutManager for
 * the first fully visible item position.
 */
package app.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearScrollListener(private val recyclerView: RecyclerView)
    : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // This uses the constructor's view, not the callback argument; a non-linear layout
            // manager throws ClassCastException.
            val layoutManager = this.recyclerView.layoutManager as LinearLayoutManager
            layoutManager.findFirstCompletelyVisibleItemPosition()
        }
    }
}
