package app.topic.ui

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource

/**
 * Awaits topic detail only for completion. Its response is discarded and success carries null.
 */
internal suspend fun loadTopic(
    result: MutableLiveData<Resource<Any?>>,
    viewModel: TopicViewModel,
    topicId: String
) {
    try {
        viewModel.apiService.fetchTopicDetail(4, topicId, null, null, null).await()
        result.value = Resource.success<Any?>(null)
    } catch (exception: Exception) {
        exception.printStackTrace()
        // A null message reaches the error as the text "null", via Kotlin's nullable toString.
        result.value = Resource.error<Any?>(exception.message.toString())
    }
}
