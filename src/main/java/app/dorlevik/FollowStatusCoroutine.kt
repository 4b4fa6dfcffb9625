/*
 * Sends a follow request for the pet, copies the returned status and follower count into the
 * stored pet on the IO dispatcher, and reports LOADING, then success or ERROR, through the
 * LiveData, whose value writes need the main thread.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.FollowStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun followStatusCoroutine(resultLiveData: MutableLiveData<Resource<FollowStatus>>, repository: DorleVikViewModel,petId: String) {
    resultLiveData.value = Resource(ResourceStatus.LOADING, null, null)
    try {
        val response = repository.apiService.followPet(petId).await()
        // the stored pet gets the result, which reloads of its list keep (RequestCatListCoroutine)
        response.data?.let { withContext(Dispatchers.IO) { repository.appDatabase.petDao().updateFollow(petId, it.status, it.followNum) } }

        resultLiveData.value = Resource.success(response.data)
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure, including one in the database update, posts ERROR with code -1.
        resultLiveData.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
    }
}
