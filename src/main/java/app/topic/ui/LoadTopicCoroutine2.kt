/*
 * Deletes a topic on the server, then from the local database on the IO dispatcher, and posts
 * SUCCESS or ERROR to liveData.
 */
package app.topic.ui

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TopicViewModel.loadTopic(liveData: MutableLiveData<Resource<Any>>, _id: String) {
    val result: Resource<Any> = try {
        apiService.deleteTopic(_id).await()
        withContext(Dispatchers.IO) {
            database.topicDao().deleteById(_id)
        }
        Resource<Any>(ResourceStatus.SUCCESS, null, null)
    } catch (e: Exception) {
        e.printStackTrace()
        Resource<Any>(ResourceStatus.ERROR, null, e.message.toString(), -1)
    }
    // setValue must run on the main thread, so this must be called from a main-thread coroutine.
    liveData.setValue(result)
}
