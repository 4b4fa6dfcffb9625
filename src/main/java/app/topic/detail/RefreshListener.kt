/*
 * Forwards swipe-to-refresh to the fragment's topic refresh, doing nothing when either is null.
 */
package app.topic.detail

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class RefreshListener(private val fragment: DiscussionFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // 发起刷新
        fragment.topicResource?.refresh?.invoke()
    }
}
