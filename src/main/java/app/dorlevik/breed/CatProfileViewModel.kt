/*
 * Holds the profile screen's pet detail and update requests. Every firing of refreshTrigger makes
 * switchMap start a new fetch for petId and expose its LiveData. That LiveData moves from loading
 * to success or error. updatePet returns its own LiveData, which starts at loading and is then
 * completed by CatUploadCoroutine in the view model scope. petId must be set before a refresh or
 * update, since both read it.
 */
package app.dorlevik.breed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.base.BaseViewModel
import app.database.model.Resource
import app.log.SingleLiveEvent
import app.net.MeowApi
import app.picker.FileUploader
import com.netease.meowcam.model.PetInfo
import kotlinx.coroutines.launch

class CatProfileViewModel(
    val context: Context,
    val apiService: MeowApi,
    val fpClient: FileUploader
) : BaseViewModel() {
    /**
     * Only its firing matters; the Boolean payload is never read by petDetail.
     */
    val refreshTrigger =
        app.log.SingleLiveEvent<Boolean>()
    var petId = ""

    val petDetail: LiveData<Resource<PetInfo>> =
        Transformations.switchMap(refreshTrigger) {
            val result = MutableLiveData<Resource<PetInfo>>()
            result.value = Resource.loading()
            scope.launch {
                result.value = try {
                    // A response whose data is null still yields success, carrying a null PetInfo.
                    apiService.getPetDetail(petId).await().data?.petInfo.let {
                        Resource.success(it)
                    }
                } catch (e: Exception) {
                    Resource.error(e.message.toString())
                }
            }
            result
        }

    /**
     * Every argument is optional, so callers pass only the fields they change, as in
     * updatePet(gender = 2).
     */
    fun updatePet(
        avatarPath: String? = null,
        name: String? = null,
        birthday: Long? = null,
        gender: Int? = null,
        breedVal: Int? = null,
        adoptTime: Long? = null,
        province: String? = null,
        city: String? = null
    ): MutableLiveData<Resource<*>> {
        val result = MutableLiveData<Resource<*>>()
        // The loading value is set synchronously, so an observer added right after the call first
        // sees loading and can show its dialog.
        result.value = Resource.loading<Any?>()
        scope.launch {
            CatUploadCoroutine(
                result,
                this@CatProfileViewModel,
                avatarPath,
                name,
                birthday,
                gender,
                breedVal,
                adoptTime,
                province,
                city
            ).invokeSuspend()
        }
        return result
    }

    /** The API that CatUploadCoroutine sends the update with. */
    val api: MeowApi
        get() = apiService

    /** The pet being edited. */
    val targetId: String
        get() = petId
}
