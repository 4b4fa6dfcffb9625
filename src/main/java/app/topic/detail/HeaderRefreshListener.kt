/*
 * Handles the pull gesture on the detail screen: the drag callbacks do nothing, and onRefresh
 * clears the loading-more state and reports a header-refresh analytics event.
 */
package app.topic.detail

import app.log.Logger
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import com.umeng.analytics.MobclickAgent

internal class HeaderRefreshListener(private val activity: DiscussionDetailActivity) : QMUIPullRefreshLayout.OnPullListener {
    override fun onMoveTarget(offset: Int) {
    }

    override fun onMoveRefreshView(draggedOffset: Int) {
    }

    // 下拉刷新回调
    override fun onRefresh() {
        val viewModel = activity.viewModel
        // Uses the same null reset that ResetRefreshAction applies once refreshing stops.
        viewModel.isLoadingMore.setValue(null)

        val params: Map<String, Any>? = null
        Logger.logD("[report event] eventId discuss_detail_header_refresh params $params")
        MobclickAgent.onEvent(activity, "discuss_detail_header_refresh")
    }
}
