/*
 * On pull-to-refresh, posts a refresh event, clears the viewed post ids and drops randomTopic, so
 * position 7 gets its divider back.
 */
package app.topic.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class TopicRefreshListener(
        private val fragment: TopicSquareFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.topicViewModel.refreshEvent.postValue(null)
        fragment.viewedPostIds.clear()
        fragment.recPostAdapter.randomTopic = null
    }
}
