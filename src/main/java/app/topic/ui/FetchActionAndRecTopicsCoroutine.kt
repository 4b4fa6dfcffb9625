package app.topic.ui

suspend fun TopicViewModel.getActionAndRecTopicsFromServer() {
    val response = fetchIndexTopic()
    response?.let {
        // Empty lists are not passed on, and a null response changes nothing.
        if (it.recTopics.isNotEmpty()) {
            recTopics.m(it.recTopics)
        }
        if (it.actionTopics.isNotEmpty()) {
            actionTopics.m(it.actionTopics)
        }
    }
}
