/*
 * Loads one pet's details, publishing a loading state, then success or error, to the supplied
 * LiveData.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.PetDetailResp
import com.netease.meowcam.model.PetInfo

class PetDetailLoader(
    private val liveData: MutableLiveData<Resource<PetInfo>>,
    private val viewModel: DorleVikViewModel,
    private val petId: String
) {
    suspend fun load() {
        // LiveData.value may only be set on the main thread, so callers must run load there.
        liveData.value = Resource.loading(null)
        try {
            val response = viewModel.apiService.getPetDetail(petId).await()
            val pet: PetDetailResp? = response.data
            // A missing data body still counts as success, with a null PetInfo.
            val r = Resource.success(pet?.petInfo)
            liveData.value = r
        } catch (e: Exception) {
            liveData.value = Resource.error(e.message.toString(), null)
        }
    }
}
