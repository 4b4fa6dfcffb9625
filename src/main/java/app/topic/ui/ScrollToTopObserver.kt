/*
 * Watches adapter insertions, and only while the fragment's scrollToTopPending flag is set,
 * scrolls the list to the top and clears the flag, so later page appends keep their scroll
 * position.
 */
package app.topic.ui

import androidx.recyclerview.widget.RecyclerView
import app.log.Logger

// 加载第一页帖子后，重置到顶部
class ScrollToTopObserver(private val fragment: TopicPostFragment) :
    RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (fragment.scrollToTopPending) {
            fragment.scrollToTop()
            Logger.logInfo("[wtf] scroll to top..")
            fragment.scrollToTopPending = false
        }
    }
}
