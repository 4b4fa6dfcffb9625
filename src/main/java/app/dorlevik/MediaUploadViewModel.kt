package app.dorlevik

import app.base.BaseViewModel
import app.database.model.UploadMedia
import app.net.MeowApi
import app.repository.UploadMediaRepository

class MediaUploadViewModel(private val apiService: MeowApi,
                           private val uploadMediaRepository: UploadMediaRepository) : BaseViewModel() {
    /**
     * Every compressed path of every media maps to the same originVideoPath in the cache, after
     * the uploads are enqueued.
     */
    fun bindOriginVideoPaths(medias: List<UploadMedia>, originVideoPath: String) {
        uploadMediaRepository.enqueueUploads(medias, false)
        for (media in medias) {
            for (compressPath in media.paths) {
                uploadMediaRepository.cache.put(compressPath, originVideoPath)
            }
        }
    }
}
