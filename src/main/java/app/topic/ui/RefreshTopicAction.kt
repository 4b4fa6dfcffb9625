/*
 * Hides the empty view, then posts null to isLoadingMore, the same signal
 * TopicHeaderRefreshListener sends.
 */
package app.topic.ui

import com.netease.meowcam.ui.topic.TopicDetailActivity

class RefreshTopicAction(
        private val activity: TopicDetailActivity
) : () -> Unit {

    override fun invoke() {
        activity.showEmptyView(show = false)
        activity.viewModel.isLoadingMore.postValue(null)
    }
}
