/*
 * Runs on every scroll of the topic post list. It asks the listing to retry when the list reaches
 * its bottom, and lets TopicDetailActivity enable pull-to-refresh only while the list cannot
 * scroll further up. It then reports the visible posts.
 */
package app.topic.detail

import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.isLinearSlideBottom
import com.netease.meowcam.ui.topic.TopicDetailActivity

class TopicScrollListener(
        private val recyclerView: RecyclerView, private val fragment: TopicDetailFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (this.recyclerView.isLinearSlideBottom()) {
            fragment.postListState?.retry?.invoke()
        }
        (fragment.activity)?.also { act ->
            if (act is TopicDetailActivity) {
                // A missing view or list counts as unable to scroll up, which enables
                // pull-to-refresh.
                act.updatePullRefreshEnable(
                        !(fragment.view?.findViewById<RecyclerView>(ViewIds.postList)?.canScrollVertically(
                                -1
                        ) ?: false)
                )
            }
        }

        /* 上报当前可见的动态 */
        fragment.reportVisiblePosts()
    }
}
