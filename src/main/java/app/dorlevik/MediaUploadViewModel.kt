/*
 * Holds two upload steps: bindOriginVideoPaths queues media with the repository and maps every
 * compressed path of every item to one source video path in the repository's cache, and
 * prepareUpload checks the account's pet list on the view model's scope.
 */
package app.dorlevik

import kotlinx.coroutines.launch
import app.database.model.Resource
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.UploadMedia
import app.net.MeowApi
import app.repository.UploadMediaRepository

class MediaUploadViewModel(private val apiService: MeowApi,
                           private val uploadMediaRepository: UploadMediaRepository) : BaseViewModel() {
    fun bindOriginVideoPaths(medias: List<UploadMedia>, originVideoPath: String) {
        uploadMediaRepository.enqueueUploads(medias, false)
        for (media in medias) {
            for (compressPath in media.paths) {
                uploadMediaRepository.cache.put(compressPath, originVideoPath)
            }
        }
    }

    /**
     * Checks the account's pets before an upload is queued: SUCCESS when the upload may go ahead.
     */
    fun prepareUpload(): MutableLiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        scope.launch {
            liveData.value = try {
                // A null payload or null pet list counts as empty and yields the error.
                val pets = apiService.getMinePetList().await().data?.pets.orEmpty()
                if (pets.isEmpty()) Resource.error("请先添加猫咪") else Resource.success(true)
            } catch (e: Exception) {
                Resource.error(e.message ?: "")
            }
        }
        // Returned while still loading; the result arrives when the coroutine finishes.
        return liveData
    }
}
