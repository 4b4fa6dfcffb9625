/*
 * Calls showLoading with false, then resets isEmpty to null, the same reset that a swipe refresh
 * performs.
 */
package app.topic.ui

import com.netease.meowcam.ui.topic.TopicListActivity

class ReloadTopicListAction(private val activity: TopicListActivity) : () -> Unit {
    override fun invoke() {
        TopicListActivity.showLoading(activity, false)
        activity.viewModel.isEmpty.value = null
    }
}
