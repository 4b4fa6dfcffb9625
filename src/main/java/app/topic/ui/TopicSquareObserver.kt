/*
 * Receives the square's two topic lists, with type selecting the target. Type 0 fills the banner
 * with at most the first three topics and redraws it. Any other type shows the tag row only when
 * topics exist, resets all five tags, and binds up to five topics in order, each with a 1-based
 * position.
 */
package app.topic.ui

import android.view.View
import androidx.lifecycle.Observer
import com.netease.meowcam.model.Topic
import kotlinx.android.synthetic.main.fragment_topic.*

class TopicSquareObserver(
    private val type: Int,
    private val topicSquareFragment: TopicSquareFragment,
): Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: Any?) {
        if (type == 0) {
            var topics = it as List<Topic>
            if (topics.size > 3) {
                topics = topics.subList(0, 3)
            }
            // Example: three topics give a limit of 2, so every page besides the current one stays
            // loaded. One topic gives 0, and an empty list gives -1.
            topicSquareFragment.banner.offscreenPageLimit = topics.size - 1
            val bannerAdapter = topicSquareFragment.bannerAdapter
            bannerAdapter.topics.clear()
            bannerAdapter.topics.addAll(topics)
            bannerAdapter.notifyDataSetChanged()
        } else {
            val topics = it as List<Topic>
            val count = Math.min(5, topics.size)
            if (count > 0) {
                topicSquareFragment.topicLayout.visibility = View.VISIBLE
            } else {
                topicSquareFragment.topicLayout.visibility = View.GONE
            }
            // All five tags are reset before binding, so when the list shrinks, the slots beyond
            // count are left blank rather than showing old topics.
            topicSquareFragment.resetTopicTag(topicSquareFragment.recTopic1)
            topicSquareFragment.resetTopicTag(topicSquareFragment.recTopic2)
            topicSquareFragment.resetTopicTag(topicSquareFragment.recTopic3)
            topicSquareFragment.resetTopicTag(topicSquareFragment.recTopic4)
            topicSquareFragment.resetTopicTag(topicSquareFragment.recTopic5)
            for (i in 0 until count) {
                when (i) {
                    0 -> topicSquareFragment.bindRecTopic(topicSquareFragment.recTopic1, topics[i], i + 1)
                    1 -> topicSquareFragment.bindRecTopic(topicSquareFragment.recTopic2, topics[i], i + 1)
                    2 -> topicSquareFragment.bindRecTopic(topicSquareFragment.recTopic3, topics[i], i + 1)
                    3 -> topicSquareFragment.bindRecTopic(topicSquareFragment.recTopic4, topics[i], i + 1)
                    4 -> topicSquareFragment.bindRecTopic(topicSquareFragment.recTopic5, topics[i], i + 1)
                }
            }
        }
    }
}
