/*
 * Scroll listener for a topic's post list that triggers paging, toggles pull-to-refresh on the
 * host activity, and sends analytics. Each visible post is reported once as a post view,
 * deduplicated through the fragment's postIds set, and a recommendation view event is sent once
 * each time the last item becomes fully visible.
 */
package app.topic.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.Logger
import app.util.common.isLinearSlideBottom
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent

internal class PostViewTracker(
    private val postList: RecyclerView,
    private val context: TopicPostFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (postList.isLinearSlideBottom()) {
            val postsResource = context.postsResource
            if (postsResource != null) {
                postsResource.retry.invoke()
            }
        }

        val activity = context.activity
        if (activity is TopicDetailActivity) {
            // Pull-to-refresh is enabled only while the fragment's canScrollUp reports false.
            activity.updatePullRefreshEnable(!context.canScrollUp())
        }

        val layoutManager = context.requireView().findViewById<RecyclerView>(ViewIds.postList).layoutManager as LinearLayoutManager
        var start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()

        // Walks every visible adapter position from first to last inclusive; when no item is
        // visible both are -1 and the loop runs once with position -1.
        if (start <= end) {
            while (true) {
                // Adapter positions are shifted down by one before lookup, so for visible
                // positions 3 to 5 the posts at 2, 3 and 4 are checked.
                val post = context.postAdapter.getPost(start - 1)
                if (post != null && !context.postIds.contains(post.id)) {
                    context.postIds.add(post.id)

                    // The sort is reported as hot when the first comment has a non-zero isHot; no
                    // comments counts as normal.
                    val sort = if (post.comments.isNullOrEmpty() || post.comments.first().isHot == 0) {
                        "普通评论"
                    } else {
                        "最热评论"
                    }

                    // Checks run in order, so a post with text, images and a video is reported as
                    // text plus images.
                    val style = if (post.text != null && !post.images.isNullOrEmpty()) {
                        "文字+图片"
                    } else if (post.text != null && post.video != null) {
                        "文字+视频"
                    } else if (post.video != null) {
                        "视频"
                    } else if (!post.images.isNullOrEmpty()) {
                        "图片"
                    } else {
                        "文字"
                    }

                    val reportActivity = context.requireActivity()
                    val event = "post_view"
                    val params = mapOf(
                        Pair("topic_id", post.topicId.toString()),
                        Pair("sort", sort),
                        Pair("style", style),
                        Pair("path", "话题详情页")
                    )
                    Logger.logInfo("[report event] eventId $event params $params")
                    MobclickAgent.onEventObject(reportActivity, event, params)
                }

                if (start == end) {
                    break
                }
                ++start
            }
        }

        val layoutManager2 = context.requireView().findViewById<RecyclerView>(ViewIds.postList).layoutManager as LinearLayoutManager
        val endVisiblePosition = layoutManager2.findLastCompletelyVisibleItemPosition()
        // unusedFlag limits the event to one report per arrival at the end; scrolling away resets
        // it so the next arrival reports again.
        if (context.postAdapter.itemCount > 1 && endVisiblePosition == context.postAdapter.itemCount - 1) {
            if (!context.unusedFlag) {
                context.unusedFlag = true
                val reportActivity = context.requireActivity()
                val event = "random_topic_recommend_view"
                val params = mapOf(Pair("path", "话题详情页"))
                Logger.logInfo("[report event] eventId $event params $params")
                MobclickAgent.onEventObject(reportActivity, event, params)
            }
        } else {
            context.unusedFlag = false
        }
    }
}
