/*
 * Removes one follower through the API and then from the local cache, reporting LOADING and then
 * SUCCESS or ERROR on the given LiveData.
 */
package app.dorlevik.follow

import app.database.model.Resource
import app.database.model.ResourceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchFollowerList(
    networkState: androidx.lifecycle.MutableLiveData<Resource<Any>>,
    repository: PetFollowerRepository,
    followerId: String,
    petId: String
) {

    // setValue must run on the main thread, so callers need a main-thread coroutine; only the
    // database delete below moves to the IO dispatcher.
    networkState.setValue(
        Resource(
            status = ResourceStatus.LOADING,
            data = null,
            message = null
        )
    )
    val result: Resource<Any> = try {
        val response: Any =
            repository.apiService.removePetFollower(followerId, petId).await()
        val data = Resource.success(response)
        withContext(Dispatchers.IO) {
            repository.appDatabase.petFollowerDao()
                .deleteByIdAndBelongPetId(petId, followerId)
        }
        // data is itself a Resource.success wrapping the raw response, so the result nests one
        // Resource inside another.
        Resource(
            status = ResourceStatus.SUCCESS,
            data = data,
            message = null
        )
    } catch (e: Exception) {
        e.printStackTrace()
        Resource(
            status = ResourceStatus.ERROR,
            data = null,
            message = e.message.toString(),
            code = -1
        )
    }

    networkState.setValue(result)
}
