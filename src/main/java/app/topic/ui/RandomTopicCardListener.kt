/*
 * Callbacks for the random-topic card: refresh reloads recommended topics, a topic tap opens its
 * detail page and reports an analytics event, and the more button opens the topic list.
 */
package app.topic.ui

import app.home.feed.post.PostAdapter.RandomTopicCallback
import app.log.Logger
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.ui.topic.TopicListActivity
import com.umeng.analytics.MobclickAgent

class RandomTopicCardListener(private val host: TopicSquareFragment) : RandomTopicCallback {

    override fun onRefresh(randomRecTopic: RandomRecTopic) {
        host.loadRecommendedTopics()
    }

    override fun onTopicClick(topic: Topic) {
        // activity!! throws NullPointerException if the fragment is detached when the card is
        // tapped; onMoreClick has the same rule.
        TopicDetailActivity.startNewTopicDetail(host.activity!!, topic.id, "话题广场推荐卡片")

        // 上报一次点击
        host.activity!!.let { act ->
            val params = mapOf(
                "path" to "话题广场卡片",
                "topic" to topic.id
            )
            // The same params map is logged and then sent to MobclickAgent, so the log line
            // matches the reported event.
            Logger.logInfo("[report event] eventId random_topic_recommend_click params $params")
            MobclickAgent.onEventObject(act, "random_topic_recommend_click", params)
        }
    }

    override fun onMoreClick() {
        TopicListActivity.start(host.activity!!, "随机推荐卡片")
    }
}
