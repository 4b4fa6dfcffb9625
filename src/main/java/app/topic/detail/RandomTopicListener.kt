/*
 * Handles the random-topic block in the topic detail list: the more-topics link, refresh and a
 * tapped topic, each using the host fragment's activity or view model.
 */
package app.topic.detail

import app.home.feed.post.PostDetailAdapter
import app.util.common.invokeSelf
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.ui.topic.TopicListActivity
import com.umeng.analytics.MobclickAgent

class RandomTopicListener(val fragment: TopicDetailFragment) : PostDetailAdapter.RandomTopicListener {
    override fun onMoreTopicsClick() {
        // activity!! throws if the fragment is detached.
        TopicListActivity.start(fragment.activity!!, "详情页随机推荐")
    }

    override fun onRefreshClick(randomRecTopic: RandomRecTopic) {
        // The passed randomRecTopic is not used.
        fragment.viewModel.indexTopicResult.invokeSelf()
    }

    override fun onTopicClick(topic: Topic) {
        // 随机推荐话题点击统计
        MobclickAgent.onEventObject(
            fragment.activity!!,
            "random_topic_recommend_click",
            mapOf("path" to "话题详情页", "topic" to topic.id)
        )
        // Runs after the analytics event, using the same source label each time.
        TopicDetailActivity.startNewTopicDetail(fragment.activity!!, topic.id, "详情页随机推荐")
    }
}
