/*
 * Fills the view model's action and recommended topic lists in two passes: first from JSON cached
 * in preferences, then from the server, whose non-empty lists overwrite the cached ones.
 */
package app.topic.ui

import com.netease.meowcam.model.Topic
import app.util.common.fromJsonList
import app.log.getPreference

suspend fun TopicViewModel.loadActionRecTopics() {
    val actionTopics =
        getPreference<String>(context, "index_action_topics", "").fromJsonList(Topic::class.java)
            ?: emptyList()
    if (actionTopics.isNotEmpty()) this.actionTopics.value = actionTopics
    val recTopics =
        getPreference<String>(context, "index_rec_topics", "").fromJsonList(Topic::class.java)
            ?: emptyList()
    if (recTopics.isNotEmpty()) this.recTopics.value = recTopics
    val indexTopics = getIndexTopicFromServers()
    // A null server result or an empty list keeps whatever value the cache supplied.
    if (indexTopics != null && indexTopics.actionTopics.isNotEmpty()) {
        this.actionTopics.value = indexTopics.actionTopics
    }
    if (indexTopics != null && indexTopics.recTopics.isNotEmpty()) {
        this.recTopics.value = indexTopics.recTopics
    }
}
