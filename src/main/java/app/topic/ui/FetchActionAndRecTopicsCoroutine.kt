/*
 * Publishes fetched recommended and action topics, keeping the previous value when the response is
 * null or a list is empty.
 */
package app.topic.ui

suspend fun TopicViewModel.getActionAndRecTopicsFromServer() {
    val response = getIndexTopicFromServers()
    response?.let {
        if (it.recTopics.isNotEmpty()) {
            recTopics.value = it.recTopics
        }
        if (it.actionTopics.isNotEmpty()) {
            actionTopics.value = it.actionTopics
        }
    }
}
