package app.dorlevik.create

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.PetInfo
import kotlinx.coroutines.launch
import app.base.BaseViewModel
import app.net.MeowApi
import app.picker.FileUploader
import app.repository.LoginRepository
import com.netease.meowcam.db.AppDatabase

/**
 * Holds the API, uploader, login store and database that PetSyncTask draws on.
 */
class PetRepository(
    val context: Context,
    val apiService: MeowApi,
    val fpClient: FileUploader,
    val loginRepository: LoginRepository,
    val appDatabase: AppDatabase
) : BaseViewModel() {

    /**
     * Creates a pet (pet/new, with the avatar uploaded first when a path is given) and saves it
     * locally. The LiveData goes LOADING, then SUCCESS with the new pet or ERROR.
     */
    fun syncPetInfo(avatarPath: String?, name: String, birthday: String, gender: Int): MutableLiveData<Resource<PetInfo>> {
        val result = MutableLiveData<Resource<PetInfo>>()
        result.value = Resource.loading()
        scope.launch {
            PetSyncTask(result, this@PetRepository, avatarPath, name, birthday, gender).sync()
        }
        return result
    }
}
