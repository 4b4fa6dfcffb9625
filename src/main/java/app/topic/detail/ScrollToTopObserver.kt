/*
 * Scrolls the post list back to the top on the first item insertion after the fragment sets
 * scrollToTop, then clears the flag so later insertions keep the current position.
 */
package app.topic.detail

import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.Logger

internal class ScrollToTopObserver(private val fragment: TopicDetailFragment) :
    RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (fragment.scrollToTop) {
            fragment.view!!.findViewById<RecyclerView>(ViewIds.postList).scrollToPosition(0)
            Logger.logInfo("[wtf] scroll to top..")
            fragment.scrollToTop = false
        }
    }
}
