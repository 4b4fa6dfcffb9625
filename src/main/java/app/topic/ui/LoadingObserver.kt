/*
 * One observer class serves two fragment streams, and the flag tells them apart. With flag 0 it
 * only logs and reports the square-load analytics event. With any other flag it starts the refresh
 * spinner and loads either the first or the next topic page. It then sets refreshPending, so the
 * next paged-list delivery resets decorations, and asks the post listing to refresh. The value it
 * receives is ignored, so even a null delivery triggers the load.
 */
package app.topic.ui

import androidx.lifecycle.Observer
import app.log.Logger
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_topic.*

class LoadingObserver(
    private val flag: Int,
    private val topicSquareFragment: TopicSquareFragment,
) : Observer<Any?> {
    override fun onChanged(state: Any?) {
        if (flag != 0) {
            topicSquareFragment.refreshLayout.isRefreshing = true
            // firstLoad is cleared after one use, so each later event on the same fragment calls
            // loadNext.
            if (topicSquareFragment.firstLoad) {
                topicSquareFragment.topicViewModel.loadFirst()
                topicSquareFragment.firstLoad = false
            } else {
                topicSquareFragment.topicViewModel.loadNext()
            }
            topicSquareFragment.refreshPending = true
            topicSquareFragment.recPostAdapter.run {
                if (itemCount == 1) {
                    topicSquareFragment.pagedResult?.refresh?.invoke()
                } else {
                    topicSquareFragment.pagedResult?.refresh?.invoke()
                }
            }
            return
        }
        val activity = topicSquareFragment.activity!!
        Logger.logInfo("[report event] eventId topic_square_load params null")
        MobclickAgent.onEvent(activity, "topic_square_load")
    }
}
