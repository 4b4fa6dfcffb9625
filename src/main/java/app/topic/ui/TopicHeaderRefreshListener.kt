package app.topic.ui

import app.log.Logger
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent
import d.o.a.l.a.b

class TopicHeaderRefreshListener(
        private val activity: TopicDetailActivity
) : b.e {
    override fun b(i: Int) {
        // Do nothing
    }

    override fun c(i: Int) {
        // Do nothing
    }

    /**
     * Only a() reacts; b and c ignore their argument. It posts null to isLoadingMore, the same
     * signal RefreshTopicAction sends.
     */
    override fun a() {
        activity.getViewModel().isLoadingMore.postValue(null)
        Logger.logD("[report event] eventId topic_detail_header_refresh params null")
        MobclickAgent.onEvent(activity, "topic_detail_header_refresh")
    }
}
