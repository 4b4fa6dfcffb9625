/*
 * Scroll listener for the topic square post list that drives paging, analytics and the issue
 * button. Each scroll retries the paged result at the bottom, logs a no-more-post event at the end
 * when no data remains, reports exposed posts once resumed, and toggles the issue button around a
 * 38dp offset.
 */
package app.topic.ui

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.Logger
import app.util.common.isLinearSlideBottom
import com.airbnb.lottie.LottieAnimationView
import com.umeng.analytics.MobclickAgent
import kotlin.math.abs

internal class PostListScrollListener(
    private val context: TopicSquareFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val postList = context.requireView().findViewById<RecyclerView>(ViewIds.recPosts)
        if (postList.isLinearSlideBottom()) {
            val pagedResult = context.pagedResult
            if (pagedResult != null) {
                pagedResult.retry.invoke()
            }
        }
        // When canScrollVertically(1) is false the list is at its end, so this event fires on
        // every such scroll callback while noMoreData holds.
        if (!postList.canScrollVertically(1) && context.noMoreData) {
            // no more data
            context.runWhenResumed {
                val event = "no_more_post"
                val params = Pair("action", "上滑")
                Logger.logInfo("[report event] eventId $event params ${mapOf(params)}")
                MobclickAgent.onEventObject(context.requireActivity(), event, mapOf(params))
            }
        }

        context.runWhenResumed {
            context.reportExposedPosts()
        }

        val offset = recyclerView.computeVerticalScrollOffset()
        val activity = context.requireActivity()
        // 滑动距离超过38dp之后
        if (abs(offset) >= QMUIDisplayHelper.dp2px(activity, 38)) {
            val issuePost = context.requireView().findViewById<LottieAnimationView>(ViewIds.issuePost)
            if (issuePost.visibility != View.VISIBLE) {
                context.animateIssueButton(true)
            }
        } else if (abs(offset) < QMUIDisplayHelper.dp2px(
                context.requireActivity(),
                38
            ) && context.requireView().findViewById<LottieAnimationView>(ViewIds.issuePost).visibility == View.VISIBLE
        ) {
            context.animateIssueButton(false)
        }
    }
}
