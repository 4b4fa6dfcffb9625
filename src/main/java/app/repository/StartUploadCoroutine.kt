/*
 * Drains the repository's pending upload batches one at a time: for each it fetches an upload
 * token, uploads the batch's files, compressing photos that are not GIFs, then submits the
 * resulting media to the API and records them in the local database. All progress and outcome
 * state lives on the shared repository, whose counters, caches and listener list are read and
 * written throughout and partly reset at the end. Batches that fail at any step land in
 * activeUploads, while each batch's mediaCache keeps per-path results so an already uploaded file
 * is not sent again. Listeners hear progress after each counted file and one final complete or
 * incomplete callback each.
 */
package app.repository

import android.graphics.BitmapFactory
import app.database.model.CloudPhoto
import app.log.ImageCompressor
import app.log.Logger
import app.net.Session
import app.picker.ResponseMapper
import app.util.common.toJsonObject
import com.netease.meowcam.model.Media
import com.umeng.analytics.MobclickAgent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartUploadCoroutine(
    private val repo: UploadMediaRepository,
    private val wifiOnly: Boolean
) {

    /**
     * 开始上传所有待上传的数据
     */
    suspend fun run(scope: CoroutineScope) {
        // paused holds the wifiOnly flag for the duration of the run and is set back to false
        // after the loop.
        repo.paused = wifiOnly
        // Progress restarts from zero, while totalItemCount is left as set by the caller and only
        // zeroed after the loop.
        repo.uploadedCount = 0
        repo.listeners.forEach {
            it.onUploadProgress(repo.uploadedCount, repo.totalItemCount, wifiOnly)
        }
        var isSuccess = false
        Logger.logInfo("need upload data count:" + repo.pendingUploads.size)
        // Batches are taken from the head, so they go in queue order; each is removed before any
        // work, so a failed batch survives only through activeUploads.
        while (repo.pendingUploads.isNotEmpty()) {
            repo.isUploading = true
            val data = repo.pendingUploads.removeAt(0)
            // Stays null if the token call throws or returns no data, and that case is handled as
            // a failed batch below.
            var fpToken: String? = null
            try {
                // mediaType 1 is a photo, anything else a video
                val deferred = when (data.mediaType) {
                    1 -> {
                        repo.apiService.generateFpToken(1).await()
                    }
                    else -> {
                        repo.apiService.generateFpToken(3).await()
                    }
                }
                fpToken = deferred.data?.token
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (fpToken == null) {
                Logger.logInfo("upload fail token null")
                repo.activeUploads.add(data)
                // All of the batch's paths count as processed so progress can still reach
                // totalItemCount even though nothing was sent.
                repo.uploadedCount = repo.uploadedCount + data.paths.size
                repo.listeners.forEach {
                    it.onUploadProgress(repo.uploadedCount, repo.totalItemCount, wifiOnly)
                }
                continue
            }
            val media = mutableListOf<Media>()
            // Counts paths skipped because their file no longer exists, so a batch with deleted
            // files can still pass as fully uploaded; it does not advance the repository progress.
            var uploadedCount = 0
            data.paths.forEach {
                try {
                    val file = File(it)
                    // A path already in mediaCache was uploaded on an earlier attempt and is
                    // reused without sending it again; a null entry is skipped without being
                    // counted, which leaves the batch incomplete.
                    if (data.mediaCache.containsKey(it)) {
                        if (data.mediaCache[it] != null) {
                            media.add(data.mediaCache[it]!!)
                            repo.uploadedCount = repo.uploadedCount + 1
                            repo.listeners.forEach {
                                it.onUploadProgress(repo.uploadedCount, repo.totalItemCount, wifiOnly)
                            }
                        }
                        Logger.logInfo("media already upload filePath:$it")
                        return@forEach
                    }
                    if (!file.exists()) {
                        uploadedCount++
                        Logger.logInfo("media file : $file not exists!")
                        return@forEach
                    }
                    var isGif = false
                    if (data.mediaType == 1) {
                        // inJustDecodeBounds reads only the image header, giving the MIME type
                        // without decoding pixels.
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(it, options)
                        val mineType = options.outMimeType
                        if (mineType?.contains("gif") == true) {
                            isGif = true
                        }
                    }
                    // GIFs and videos are sent as they are; other photos go through
                    // ImageCompressor, and the path it returns becomes the file to send.
                    val newFile = if (data.mediaType == 1 && !isGif) {
                        File(ImageCompressor.compress(repo.context, it))
                    } else {
                        file
                    }

                    val response =
                        repo.filePickerClient.upload(fpToken, newFile.inputStream())
                    Logger.logInfo("uploadSync media : $it , response : $response")
                    // A null response leaves this path uncounted, so the batch fails the
                    // completeness check below.
                    if (response == null) {
                        return@forEach
                    }
                    // Shot time is in seconds: a photo uses its file's modification time, a video
                    // the batch's crateTime, so 1700000000123 ms becomes 1700000000.
                    val shotTime = if (data.mediaType == 1) {
                        file.lastModified() / 1000
                    } else {
                        data.crateTime / 1000
                    }
                    // image type: 2 for a gif, 1 otherwise
                    val uploadedMedia = ResponseMapper.toMedia(
                        response,
                        shotTime, data.mediaType, if (isGif) {
                            2
                        } else {
                            1
                        }
                    )

                    if (uploadedMedia != null) {
                        // Caching by path lets a later retry of this same batch object skip the
                        // file.
                        data.mediaCache[it] = uploadedMedia
                        media.add(uploadedMedia)
                        repo.uploadedCount = repo.uploadedCount + 1
                        repo.listeners.forEach {
                            it.onUploadProgress(repo.uploadedCount, repo.totalItemCount, wifiOnly)
                        }
                        Logger.logInfo("media upload success filePath:$it")
                    }
                } catch (e: Exception) {
                    // An exception for one path is swallowed and the loop moves on, leaving that
                    // path uncounted.
                    e.printStackTrace()
                }
            }

            val allUploaded: Boolean
            // Every path must be either uploaded or missing: with 3 paths, 2 uploaded and 1
            // missing give 3 and pass, while 2 uploaded and 1 failed give 2 and the batch is
            // queued in activeUploads.
            if (media.size + uploadedCount != data.paths.size) {
                Logger.logInfo("upload fail has media not upload")
                repo.activeUploads.add(data)
                allUploaded = false
            } else {
                allUploaded = true
            }
            // A partially uploaded batch still submits whatever media did upload.
            if (media.isNotEmpty()) {
                try {
                    val urls = mutableListOf<String>()
                    media.forEach {
                        val json = it.toJsonObject()
                        json?.apply {
                            urls.add(this)
                        }
                    }
                    when (data.mediaType) {
                        1 -> {
                            repo.apiService.uploadPetPhotos(data.catIds, urls, data.content)
                                .await()
                        }
                        else -> {
                            // A video batch submits only the first media entry.
                            repo.apiService.uploadPetVideo(data.catIds, urls[0], data.content)
                                .await()
                        }
                    }
                    Logger.logInfo("upload cat time success")

                    // Submitted paths are removed from the batch's own paths list only when that
                    // list is an ArrayList; since the same object may already be in activeUploads,
                    // a retry then covers just the leftover paths. Video rows store the value
                    // repo.cache holds for the path rather than the path itself.
                    val keys = data.mediaCache.keys
                    keys.forEach {
                        if ((data.paths as? ArrayList<String>)?.remove(it) == true) {
                            // mediaType 3 is a video
                            if (data.mediaType == 3) {
                                repo.cache[it]?.apply {
                                    repo.appDatabase.cloudPhotoDao()
                                        .insert(CloudPhoto(Session.getLoginInfo()!!.userId, this))
                                }
                                repo.cache.remove(it)
                            } else {
                                repo.appDatabase.cloudPhotoDao()
                                    .insert(CloudPhoto(Session.getLoginInfo()!!.userId, it))
                            }
                        }
                    }
                    // Entries are cleared only after a successful submission; if submission throws
                    // they stay, so a retry reuses them.
                    data.mediaCache.clear()
                    val map = HashMap<String, Any>()
                    map["state"] =
                        "成功"
                    map["path"] =
                        "上传预览页"
                    map["sort"] = if (data.mediaType == 1) {
                        "照片"
                    } else {
                        "视频"
                    }
                    Logger.logInfo("[report event] eventId miao_upload_result params $map")
                    MobclickAgent.onEventObject(repo.context, "miao_upload_result", map)
                    // One count event is sent per submitted media item.
                    media.forEach {
                        Logger.logInfo("[report event] eventId miao_upload_count params null")
                        MobclickAgent.onEvent(repo.context, "miao_upload_count")
                    }
                    // Set once any batch is submitted, even if others fail, and passed to
                    // onUploadIncomplete.
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A batch that failed the completeness check is already in activeUploads, so
                    // it is added here only when all its paths had uploaded, avoiding a second
                    // entry.
                    if (allUploaded) {
                        repo.activeUploads.add(data)
                        Logger.logInfo("upload cat time fail")
                    }
                }
            } else {
                // A batch with nothing uploaded is taken off the media count passed to onUploadComplete.
                repo.mediaCount--
            }
        }
        repo.isUploading = false
        repo.listeners.forEach {
            // This check and the reporting inside it run once per listener, so each failed batch's
            // analytics event is sent once for every registered listener.
            if (repo.activeUploads.size != 0) {
                it.onUploadIncomplete(repo.activeUploads.size, isSuccess)
                repo.activeUploads.forEach { uploadMedia ->
                    val map = HashMap<String, Any>()
                    map["state"] =
                        "失败"
                    map["path"] =
                        "上传预览页"
                    map["sort"] = if (uploadMedia.mediaType == 1) {
                        "照片"
                    } else {
                        "视频"
                    }
                    Logger.logInfo("[report event] eventId miao_upload_result params $map")
                    MobclickAgent.onEventObject(repo.context, "miao_upload_result", map)
                }
            } else {
                it.onUploadComplete(repo.mediaCount)
                // The widget refresh is launched on the main dispatcher in the caller's scope,
                // once per listener.
                scope.launch(Dispatchers.Main) {
                    CacheFlushCoroutine().run()
                }
            }
        }
        // Reset for the next run; activeUploads and uploadedCount are left as they are.
        repo.paused = false
        repo.totalItemCount = 0
        repo.mediaCount = 0
    }
}
