/*
 * loadPets returns a fresh LiveData that is already set to LOADING. It then launches on scope to
 * await getMinePetList, and sets SUCCESS with the pets or ERROR with the exception message and
 * code -1.
 */
package app.dorlevik.petlist

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.net.MeowApi
import com.netease.meowcam.model.PetInfo
import kotlinx.coroutines.launch

class PetListViewModel(val apiService: MeowApi) : BaseViewModel() {

    fun loadPets(): MutableLiveData<Resource<List<PetInfo>>> {
        val liveData = MutableLiveData<Resource<List<PetInfo>>>()
        liveData.value = Resource(ResourceStatus.LOADING, null, null)
        scope.launch {
            try {
                val result = apiService.getMinePetList().await()
                liveData.value = Resource.success(result.data?.pets)
            } catch (e: Exception) {
                // toString turns a missing message into "null".
                liveData.value = Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
            }
        }
        return liveData
    }
}
