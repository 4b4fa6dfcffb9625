package app.topic.detail

import app.log.Logger
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import com.umeng.analytics.MobclickAgent

internal class HeaderRefreshListener(private val activity: DiscussionDetailActivity) : d.o.a.l.a.b.e {
    override fun b(offset: Int) {
    }

    override fun c(draggedOffset: Int) {
    }

    // 下拉刷新回调
    override fun a() {
        val viewModel = DiscussionDetailActivity.viewModel(activity)
        // Clears the load-more state whenever a pull-down refresh starts.
        viewModel.isLoadingMore.value = null

        // params is always null, so the log prints "null" and the event carries no attributes.
        val params: Map<String, Any>? = null
        Logger.logD("[report event] eventId discuss_detail_header_refresh params $params")
        MobclickAgent.onEvent(activity, "discuss_detail_header_refresh")
    }
}
