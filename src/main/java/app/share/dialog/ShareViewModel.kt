/*
 * Supplies the share dialog's data as LiveData of Resource. Each call creates a fresh LiveData
 * that starts in LOADING and launches its work on the BaseViewModel scope. loadPets runs its
 * request inline, while getShareInfo delegates to FetchShareInfoJob, which posts the final result.
 */
package app.share.dialog

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.net.MeowApi
import app.picker.FileUploader
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.ShareInfo
import kotlinx.coroutines.launch

class ShareViewModel(val context: Context, val apiService: MeowApi, val appDatabase: AppDatabase, val filePickerClient: FileUploader): BaseViewModel() {
    /**
     * 加载我的一系列宠物
     */
    fun loadPets(): MutableLiveData<Resource<List<PetInfo>>> {
        val liveData = MutableLiveData<Resource<List<PetInfo>>>()
        // postValue queues LOADING for the main thread. Because of this, it can reach observers
        // later than the direct value assignment used in getShareInfo.
        liveData.postValue(Resource(ResourceStatus.LOADING, null, null))
        scope.launch {
            var resource: Resource<List<PetInfo>> = Resource(ResourceStatus.SUCCESS, null, null)
            try {
                apiService.getMinePetList().await().also {
                    resource = Resource.success(it.data?.list)
                }
            } catch (e: Exception) {
                // A null exception message becomes the literal text "null" through toString.
                resource = Resource.error(e.message.toString())
            }
            liveData.postValue(resource)
        }
        return liveData
    }

    /**
     * The share info of a pet ("pet/share_info").
     */
    fun getShareInfo(petId: String): MutableLiveData<Resource<ShareInfo>> {
        val liveData = MutableLiveData<Resource<ShareInfo>>()
        liveData.value = Resource(ResourceStatus.LOADING, null, null)
        scope.launch {
            FetchShareInfoJob(liveData, this@ShareViewModel, petId).run()
        }
        return liveData
    }
}
