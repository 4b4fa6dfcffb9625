/*
 * Fetches a page of a pet's timeline and publishes only its first moment, or an error, through the
 * LiveData; no loading state is posted first.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.TimelineMoment

suspend fun timelineMomentCoroutine(
    resultLiveData: MutableLiveData<Resource<TimelineMoment>>,
    repository: DorleVikViewModel,
    petId: String,
    latestTime: Long?,
    limit: Int,
    type: Int
) {
    try {
        val response = repository.apiService.getPetTimeline(petId, latestTime, limit, type).await()
        val timelineMoment = response.data
        val timelineMoments = timelineMoment?.moments
        // Null data yields SUCCESS with null; an empty moments list throws in get(0) and posts
        // ERROR.
        resultLiveData.value = Resource(
            ResourceStatus.SUCCESS,
            timelineMoments?.get(0),
            null
        )

    } catch (e: Exception) {

        resultLiveData.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
    }
}
