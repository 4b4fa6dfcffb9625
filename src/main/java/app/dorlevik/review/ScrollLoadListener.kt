/*
 * Whenever a scroll leaves the linear list at its bottom, this asks the host's comment listing to
 * retry.
 */
package app.dorlevik.review

import androidx.recyclerview.widget.RecyclerView
import app.util.common.isLinearSlideBottom

class ScrollLoadListener(
    private val recyclerView: RecyclerView,
    private val reviewHost: MomentCommentFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (this.recyclerView.isLinearSlideBottom()) {
            // If there is no listing or no retry, nothing happens. The call repeats on each scroll
            // event while the list stays at the bottom.
            reviewHost.commentListing?.retry?.invoke()
        }
    }
}
