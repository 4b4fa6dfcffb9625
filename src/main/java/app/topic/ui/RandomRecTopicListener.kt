/*
 * Handles clicks in the random topic recommendation block of the post detail adapter for a
 * TopicPostFragment. It opens the topic list, asks the fragment's view model for a new set of
 * topics, or reports a topic click and opens that topic's detail. Every handler uses
 * fragment.activity!!, so each throws if the fragment is detached.
 */
package app.topic.ui

import app.home.feed.post.PostDetailAdapter
import app.log.Logger
import app.util.common.toJson
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.ui.topic.TopicListActivity
import com.umeng.analytics.MobclickAgent

class RandomRecTopicListener(private val fragment: TopicPostFragment) : PostDetailAdapter.RandomTopicListener {
    override fun onMoreTopicsClick() {
        TopicListActivity.start(fragment.activity!!, "详情页随机推荐")
    }

    override fun onRefreshClick(randomRecTopic: RandomRecTopic) {
        // The current topics go to the view model as JSON; a null JSON result is sent as an empty
        // string.
        fragment.viewModel.getRandomRecTopic(randomRecTopic.topics.toJson() ?: "")
    }

    override fun onTopicClick(topic: Topic) {
        // The event is logged here and sent to MobclickAgent below.
        Logger.logInfo("[report event] eventId random_topic_recommend_click params " + mapOf(
                "path" to "话题详情页",
                "topic" to topic.id
            )
        )
        MobclickAgent.onEventObject(
            fragment.activity!!,
            "random_topic_recommend_click", mapOf(
                "path" to "话题详情页",
                "topic" to topic.id
            )
        )
        TopicDetailActivity.startNewTopicDetail(fragment.activity!!,
            topic.id,
            "详情页随机推荐")
    }
}
