package app.topic.ui

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource

/**
 * Reports a topic (target type 4, "report/new"). The response is discarded and success carries null.
 */
internal suspend fun loadTopic(
    result: MutableLiveData<Resource<Any>>,
    viewModel: TopicViewModel,
    topicId: String
) {
    try {
        viewModel.apiService.submitReport(4, topicId, "", emptyArray(), IntArray(0)).await()
        result.value = Resource.success<Any>(null)
    } catch (exception: Exception) {
        exception.printStackTrace()
        // A null message reaches the error as the text "null", via Kotlin's nullable toString.
        result.value = Resource.error<Any>(exception.message.toString())
    }
}
