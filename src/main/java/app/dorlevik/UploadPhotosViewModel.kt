/*
 * Backs the photo upload flow: exposes the upload repository and base scope, loads the pet list
 * into LiveData, and turns photo paths into per-day UploadMedia groups. groupPhotosByDate drops
 * missing files, sorts newest first, groups by formatted modification day and attaches any cover
 * keyed by that day string.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.database.model.UploadMedia
import app.net.MeowApi
import app.repository.UploadMediaRepository
import app.text.AppHelper
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UploadPhotosViewModel(private val uploadMediaRepository: UploadMediaRepository, private val apiService: MeowApi)
    : BaseViewModel() {

    // 按文件修改时间倒序
    class ModifiedTimeComparator : Comparator<String> {
        override fun compare(a: String, b: String): Int {
            // Reading b before a reverses the order: a at 100 and b at 200 gives
            // compareValues(200, 100) > 0, so b sorts first.
            val time1 = File(b).lastModified()
            val time2 = File(a).lastModified()
            return compareValues(time1, time2)
        }
    }

    val uiScope
        get() = scope

    /**
     * The cat-time upload queue.
     */
    val repository: UploadMediaRepository
        get() = uploadMediaRepository

    fun fetchPetList(): MutableLiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        // The LiveData is returned empty and filled later; a failure becomes an ERROR resource
        // with code -1 and an empty message if none.
        uiScope.launch {
            val resource = try {
                apiService.getMinePetList().await()
                Resource(ResourceStatus.SUCCESS, true, null)
            } catch (e: Exception) {
                Resource(ResourceStatus.ERROR, null, e.message ?: "", -1)
            }
            liveData.value = resource
        }
        return liveData
    }

    fun groupPhotosByDate(catIds: List<String>, photos: List<String>, covers: HashMap<String, String>?):
            List<UploadMedia> {
        val filteredPaths = photos.filter { AppHelper.fileExists(it) }
        val sortedPaths = filteredPaths.sortedWith(ModifiedTimeComparator())
        // groupBy keeps first-seen key order, so day groups come out newest day first.
        val groupedPaths = sortedPaths.groupBy { path ->
            val fileTime = File(path).lastModified()
            SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(
                    Date(fileTime)
            )
        }
        return groupedPaths.entries.map {
            UploadMedia(
                    catIds,
                    it.key,
                    covers?.get(it.key) ?: "",
                    it.value)
        }
    }
}
