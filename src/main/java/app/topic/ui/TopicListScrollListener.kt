/*
 * Triggers loadState's retry whenever the list has scrolled to its bottom, and sends a
 * topic_list_scroll analytics event once per activity.
 */
package app.topic.ui

import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import app.util.common.isLinearSlideBottom
import com.netease.meowcam.ui.topic.TopicListActivity
import com.umeng.analytics.MobclickAgent

class TopicListScrollListener(
        private val recyclerView: RecyclerView,
        private val activity: TopicListActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Checks the list given to the constructor, not the callback's argument, and fires on
        // every scroll step while at the bottom; a null loadState or retry skips the call.
        if (this.recyclerView.isLinearSlideBottom()) {
            activity.loadState?.retry?.invoke()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only SCROLL_STATE_SETTLING counts, so a drag that ends without a fling reports nothing;
        // the flag lives on the activity.
        if (!activity.scrollReported && (newState == RecyclerView.SCROLL_STATE_SETTLING)) {
            activity.scrollReported = true
            Logger.logD("[report event] eventId topic_list_scroll params null")
            MobclickAgent.onEvent(activity, "topic_list_scroll")
        }
    }
}
