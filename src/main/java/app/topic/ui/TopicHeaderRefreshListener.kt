package app.topic.ui

import app.log.Logger
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

class TopicHeaderRefreshListener(
        private val activity: TopicDetailActivity
) : QMUIPullRefreshLayout.OnPullListener {
    override fun onMoveTarget(i: Int) {
        // Do nothing
    }

    override fun onMoveRefreshView(i: Int) {
        // Do nothing
    }

    /**
     * Only onRefresh reacts; the move callbacks ignore their argument. It posts null to isLoadingMore, the same
     * signal RefreshTopicAction sends.
     */
    override fun onRefresh() {
        activity.viewModel.isLoadingMore.postValue(null)
        Logger.logD("[report event] eventId topic_detail_header_refresh params null")
        MobclickAgent.onEvent(activity, "topic_detail_header_refresh")
    }
}
