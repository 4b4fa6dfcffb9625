/*
 * On swipe-to-refresh, resets the view model's isEmpty to null, like ReloadTopicListAction but
 * without calling showLoading.
 */
package app.topic.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.netease.meowcam.ui.topic.TopicListActivity

class TopicListRefreshListener(private val activity: TopicListActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.viewModel.isEmpty.value = null
    }
}
