/*
 * Reads the cached recommended-topic JSON and publishes it to actionTopics only if the list is
 * non-empty. It then suspends on the server request and replaces the list only with a non-null,
 * non-empty result, so a failed or empty response leaves the cached list on screen.
 */
package app.topic.ui

import app.log.getPreference
import app.util.common.fromJsonList
import com.netease.meowcam.model.Topic

// 先展示本地缓存的推荐话题，再用接口返回的数据更新
class RecTopicsFetchJob(private val viewModel: TopicViewModel) {
    suspend fun fetch() {
        val topics: List<Topic> =
            getPreference(viewModel.context, "index_rec_topics", "").fromJsonList(Topic::class.java)
                ?: emptyList()
        if (topics.isNotEmpty()) {
            viewModel.actionTopics.value = topics
        }

        val data = viewModel.getIndexTopicFromServers()
        if (data != null && data.recTopics.isNotEmpty()) {
            viewModel.actionTopics.value = data.recTopics
        }
    }
}
