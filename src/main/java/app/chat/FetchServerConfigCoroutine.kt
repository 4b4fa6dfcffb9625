/*
 * Loads the server config through the notice view model's API service and posts exactly one
 * success or error Resource to the given LiveData.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.ServerConfig

suspend fun fetchServerConfig(repository: NoticeViewModel, result: MutableLiveData<Resource<ServerConfig>>) {

    var resource : Resource<ServerConfig>
    try {
        val response = repository.apiService.getConfig().await()

        val config = response.body()?.data

        resource = Resource.success(config)

    } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message becomes the text "null" here.
        resource = Resource.error(e.message.toString(), null)
    }
    result.value = resource
}
