/*
 * Uploads a post's images or video to a file service, then publishes the post through MeowApi and
 * reports progress to registered listeners. startUpload runs on GlobalScope and goes through these
 * steps in order: get an upload token, process and upload each image (watermarked JPEG or
 * re-encoded GIF) or the raw video, then call addPost with the resulting Media list. Each
 * successful upload is cached by local path in uploadedMedia, so a later run with the same post
 * skips files already sent. currentPost serves as the failure marker: it is non-null after a run
 * only if some step failed, and it then holds that post. totalCount and uploadedCount drive the
 * progress ratio and are reset when a run ends.
 */
package app.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.view.LayoutInflater
import app.appwidget.AppWidgetUpdateManager
import app.log.GifEncoder
import app.log.ImageCompressor
import app.log.ImageLoader
import app.log.GifDecoder
import app.log.GifDecoder.GifFrame
import app.log.logError
import app.log.logInfo
import app.net.MeowApi
import app.net.Session
import app.net.StoragePaths
import app.picker.FileUploader
import app.picker.ResponseMapper
import app.util.common.captureView
import app.util.common.getScreenWidth
import app.util.common.saveBitmap
import app.util.common.toJsonObject
import bitmapmark.filter.Filter2
import bitmapmark.filter.WatermarkBuilder
import bitmapmark.mark
import com.netease.meowcam.R
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.AddPostResp
import com.netease.meowcam.model.Media
import com.netease.meowcam.model.Post
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * State kept in fields survives between startUpload calls, so a second run on the same instance
 * can reuse media cached in uploadedMedia.
 */
class UploadPostRepository(
    private val context: Context,
    private val apiService: MeowApi,
    private val filePickerClient: FileUploader,
    private val database: AppDatabase,
    private val imageLoader: ImageLoader
) {
    init {
        // The loader gets the context here, before processUploadImage calls loadBitmapSync.
        imageLoader.setContext(context)
    }

    /**
     * Null after a successful run; set to the post by any upload, mapping or publish failure, and
     * checked before addPost.
     */
    var currentPost: Post? = null
    /**
     * Work items for one run: one for non-empty text plus one per image, or one for a video. It is
     * set back to 0 at the end of a run and in notifyError.
     */
    private var totalCount = 0
    private var uploadedCount = 0
    private var notifyFlag = false
    @Volatile
    private var uploading = false
    /**
     * Iterated from the background coroutine for every progress, success and failure callback.
     */
    val listeners = mutableListOf<UploadListener>()
    /**
     * Keyed by local file path. Entries are added on each successful upload and removed only after
     * the post is published, so a failed run leaves them for reuse.
     */
    private val uploadedMedia = hashMapOf<String, Media>()
    var pageType: PageType? = null

    /**
     * Returns at once; the work runs in a GlobalScope coroutine. Example: text plus 3 images gives
     * totalCount 4 and first progress 0/4 = 0.0. Only media increment uploadedCount, so after all
     * three images the progress is 3/4 = 0.75 before onPostPublished.
     */
    fun startUpload(
        post: Post,
        notifyFlag: Boolean,
        pageType: PageType?
    ) {
        GlobalScope.launch {
            this@UploadPostRepository.pageType = pageType
            this@UploadPostRepository.notifyFlag = notifyFlag
            uploadedCount = 0
            // The failure marker starts clear for this run (a retry hands in the failed post).
            currentPost = null
            totalCount += if (post.content.isNullOrEmpty()) 0 else 1
            totalCount += if (post.video != null) 1 else post.images?.size ?: 0
            listeners.forEach {
                it.onProgress(
                    uploadedCount.toDouble() / totalCount,
                    uploadedCount,
                    totalCount,
                    notifyFlag,
                    pageType
                )
                // A video post also gets a 0.5 progress report right away, from each listener.
                if (post.video != null) {
                    it.onProgress(0.5, uploadedCount, totalCount, notifyFlag, pageType)
                }
            }
            logInfo("[media] need upload data count:$totalCount")
            uploading = true
            // Media collected in upload order; this list is what addPost receives.
            val finalList = mutableListOf<Media>()
            var file: File? = null
            var errorCount = 0

            // Uploads the processed file but takes the timestamp and GIF check from the original
            // path, because the processed file is a fresh cache copy. The type argument is 2 for
            // GIF and 1 otherwise. A null response or null mapping sets currentPost, which later
            // blocks publishing.
            fun uploadMedia(uploadFile: File, originFile: File, originPath: String, token: String) {
                logInfo("[media] upload Size: uploadSize: ${uploadFile.length()},  originSize: ${originFile.length()}")
                val response = filePickerClient.upload(token, FileInputStream(uploadFile))
                val options = BitmapFactory.Options()
                // Only the header is decoded, which fills outMimeType without allocating pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(originPath, options)
                val isGif = options.outMimeType?.contains("gif") == true
                logInfo("[media] uploadSync media : $originPath , response : $response")
                if (response != null) {
                    val mediaRes = ResponseMapper.toMedia(
                        response,
                        originFile.lastModified() / 1000,
                        1,
                        if (isGif) {
                            2
                        } else {
                            1
                        }
                    )
                    if (mediaRes != null) {
                        uploadedMedia[originPath] = mediaRes
                        finalList.add(mediaRes)
                        uploadedCount++
                        listeners.forEach {
                            it.onProgress(
                                uploadedCount.toDouble() / totalCount,
                                uploadedCount,
                                totalCount,
                                notifyFlag,
                                pageType
                            )
                        }
                        logInfo("[media] upload success filePath:$originPath")
                    } else {
                        logInfo("[media] upload fail media null: ${response.statusMessage}, filePath:$originPath")
                        currentPost = post
                    }
                } else {
                    currentPost = post
                    logInfo("[media] upload fail filepicker response null, filePath:$originPath")
                }
            }

            // Used only when the token step fails, before any media is sent. It marks the post
            // failed, resets the counters, notifies listeners and deletes the matching local rows
            // with the same third argument as a failed run at the end.
            fun notifyError() {
                currentPost = post
                uploading = false
                totalCount = 0
                listeners.forEach {
                    it.onUploadFailed(pageType)
                }
                database.postDao()
                    .deleteByTopicAndUser(post.topicId ?: "", Session.loginInfo?.userId ?: "", 2)
            }

            var token: String? = null
            // A text-only post needs no token and uses an empty one. A video-only post requests a
            // token with argument 3, and any post with images uses 1. A thrown call or a null
            // token ends the run through notifyError.
            if (post.images.isNullOrEmpty() && post.video == null) {
                token = ""
            } else {
                try {
                    token = if (post.images.isNullOrEmpty()) {
                        apiService.generateFpToken(3).await().data?.token
                    } else {
                        apiService.generateFpToken(1).await().data?.token
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    notifyError()
                    return@launch
                }
                if (token == null) {
                    logInfo("[media] upload fail token null")
                    notifyError()
                    return@launch
                }
            }

            // Each image path is looked up in uploadedMedia first. A cached item is added to
            // finalList and counted toward progress without a new upload, and return@forEach moves
            // on to the next path.
            post.images?.map { it.path }?.forEach { upload ->
                try {
                    file = File(upload)
                    logInfo("[media] file path:${upload}")
                    if (uploadedMedia.containsKey(upload)) {
                        uploadedMedia[upload]?.let {
                            finalList.add(it)
                            uploadedCount++
                            listeners.forEach {
                                it.onProgress(
                                    uploadedCount.toDouble() / totalCount,
                                    uploadedCount,
                                    totalCount,
                                    notifyFlag,
                                    pageType
                                )
                            }
                        }
                        logInfo("[media] already upload filePath:$upload")
                        return@forEach
                    }
                    // A missing file is logged and counted in errorCount, but the loop goes on to
                    // decode and upload it.
                    if (file?.exists() != true) {
                        logInfo("[media] file : $file not exists!")
                        errorCount++
                    }
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(upload, options)
                    val isGif = options.outMimeType?.contains("gif") == true

                    // A GIF is rebuilt frame by frame so every frame gets the watermark; any other
                    // image becomes a watermarked, compressed JPEG.
                    if (isGif) {
                        val uploadFile = processUploadGif(upload)
                        uploadMedia(uploadFile, file!!, upload, token)
                    } else {
                        val uploadFile = processUploadImage(upload)
                        uploadMedia(uploadFile, file!!, upload, token)
                    }
                } catch (e: Exception) {
                    logError("[media]:failed....${e.message}")
                    e.printStackTrace()
                    currentPost = post
                }
            }
            // The video is uploaded as the original file, with no watermark or re-encoding, unless
            // it is already cached.
            post.video?.let { video ->
                try {
                    if (uploadedMedia.containsKey(video.path)) {
                        uploadedMedia[video.path]?.let {
                            finalList.add(it)
                            uploadedCount++
                            listeners.forEach {
                                it.onProgress(
                                    uploadedCount.toDouble() / totalCount,
                                    uploadedCount,
                                    totalCount,
                                    notifyFlag,
                                    pageType
                                )
                            }
                        }
                        logInfo("media already upload filePath:${video.path}")
                    } else {
                        file = File(video.path)
                        if (file?.exists() != true) {
                            logInfo("media file : $file not exists!")
                            errorCount++
                        }
                        val response = filePickerClient.upload(token, FileInputStream(file))
                        logInfo("uploadSync media : ${video.path} , response : $response")
                        if (response != null) {
                            val mediaRes = response.let { resp ->
                                val sign = resp.headers["X-Ntes-Signature"]?.get(0)
                                val url = String(
                                    resp.data,
                                    Charsets.UTF_8
                                )
                                // Holds the file's last-modified time in seconds, not a size.
                                val length = file!!.lastModified() / 1000
                                val video = video.path
                                // Both stay -1 when the metadata lacks a dimension or returns an
                                // empty string.
                                var width = -1
                                var height = -1
                                val mmr = MediaMetadataRetriever()
                                if (TextUtils.isEmpty(video)) {
                                    throw RuntimeException("path must be not null !")
                                }
                                val file = File(video)
                                if (!file.exists()) {
                                    throw RuntimeException("path file not exists !")
                                }
                                // Dimensions are read from the local file; release frees the
                                // retriever once both keys are read.
                                mmr.setDataSource(file.absolutePath)
                                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                                    ?.let {
                                        if (it.isNotEmpty()) width = it.toInt()
                                    }
                                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                                    ?.let {
                                        if (it.isNotEmpty()) height = it.toInt()
                                    }
                                mmr.release()
                                if (sign != null)
                                    Media(sign, url, 3, length, 1, width, height)
                                else null
                            }
                            mediaRes?.let {
                                uploadedMedia[video.path] = it
                                finalList.add(it)
                                uploadedCount++
                                listeners.forEach {
                                    it.onProgress(
                                        uploadedCount.toDouble() / totalCount,
                                        uploadedCount,
                                        totalCount,
                                        notifyFlag,
                                        pageType
                                    )
                                }
                                logInfo("media upload success filePath:${video.path}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    currentPost = post
                }
            }
            var finalData = null as AddPostResp?
            try {
                // A media item that failed keeps the post from being published without it.
                check(currentPost == null) { "media upload failed" }
                // Entries whose JSON conversion returns null are dropped.
                val temp = finalList.mapNotNull { it.toJsonObject() }.toMutableList()
                // Posts without a video send the whole list as media; a video post sends only the
                // first entry as the video argument. An empty topicId or "topic_discussion" is
                // sent as an empty topic id.
                finalData = if (post.video == null) {
                    apiService.addPost(
                        when {
                            post.topicId.isNullOrEmpty() -> {
                                ""
                            }
                            post.topicId == "topic_discussion" -> {
                                ""
                            }
                            else -> {
                                post.topicId!!
                            }
                        },
                        post.topic?.title ?: "",
                        post.content,
                        temp
                    ).await().data
                } else {
                    apiService.addPost(
                        when {
                            post.topicId.isNullOrEmpty() -> {
                                ""
                            }
                            post.topicId == "topic_discussion" -> {
                                ""
                            }
                            else -> {
                                post.topicId!!
                            }
                        },
                        post.topic?.title ?: "",
                        post.content,
                        video = temp[0]
                    ).await().data
                }
                logInfo("issue post success")
                // Cache entries for this post's files are cleared only on success, so a failed
                // publish keeps them for a retry.
                post.images?.forEach { uploadedMedia.remove(it.path) }
                post.video?.let { uploadedMedia.remove(it.path) }
                currentPost = null
            } catch (e: Exception) {
                e.printStackTrace()
                currentPost = post
                logInfo("issue post fail")
            }
            // Each listener gets exactly one of onUploadFailed or onPostPublished. On success, a
            // widget refresh is launched on the main thread once per listener.
            uploading = false
            listeners.forEach {
                if (currentPost != null) it.onUploadFailed(pageType)
                else {
                    it.onPostPublished(finalData, pageType)
                    launch(Dispatchers.Main) {
                        AppWidgetUpdateManager.getInstance().refreshWidget()
                    }
                }
            }
            // Local rows for this topic and user are deleted with third argument 1 on success and
            // 2 on failure.
            database.postDao()
                .deleteByTopicAndUser(
                    post.topicId ?: "",
                    Session.loginInfo?.userId ?: "",
                    if (currentPost == null) 1 else 2
                )
            // Counters are cleared so the next run starts its totalCount from zero.
            this@UploadPostRepository.notifyFlag = false
            totalCount = 0
        }
    }

    /**
     * Returns the input unchanged if it is null or either side is under 300 px. Wider bitmaps
     * scale the watermark size to the screen width while keeping the aspect ratio: 2160x1440 on a
     * 1080 px screen gives ratio 2.0 and a 1080x720 watermark. mark runs asynchronously, and
     * BitmapConsumer completes the deferred this function suspends on.
     */
    suspend fun addWatermark(bitmap: Bitmap?): Bitmap? {
        return if (bitmap != null) {
            val filterList = mutableListOf<Filter2>()
            val watermarkBuilder = WatermarkBuilder()
            var calculatedWidth = bitmap.width
            var calculatedHeight = bitmap.height
            if (bitmap.width < 300 || bitmap.height < 300) return bitmap
            if (bitmap.width > context.getScreenWidth()) {
                calculatedWidth = context.getScreenWidth()
                calculatedHeight =
                    (bitmap.height.div(bitmap.width * 1f / context.getScreenWidth())).toInt()
            }
            val watermarkBitmap = LayoutInflater.from(context)
                .inflate(R.layout.camera_watermark_layout, null).captureView(
                    calculatedWidth,
                    calculatedHeight
                )
            watermarkBuilder.setWatermark(watermarkBitmap)
            filterList.add(watermarkBuilder)
            val deferred = CompletableDeferred<Bitmap?>()
            bitmap.mark(filterList, BitmapConsumer(deferred))
            deferred.await()
        } else bitmap
    }

    /**
     * Decodes the GIF's frames, watermarks each one and encodes them into a new cached .gif file.
     * If decoding returns null, the original file is returned. Frames for which addWatermark
     * returns null are left out. An encoding exception is only printed, and the cache path is
     * still returned.
     */
    suspend fun processUploadGif(upload: String): File {
        val gifFrameList = GifDecoder.decodeGif(context, upload, 1)
        var file = File(upload)
        gifFrameList?.let { gif ->
            val deferred = CompletableDeferred<File>()
            file = File(StoragePaths.createCacheFilePath(context, "upload", "gif"))
            file.parentFile?.mkdirs()
            val processedGifFrames = mutableListOf<GifFrame>()
            for (gifFrame in gif.frames) {
                val marked = addWatermark(gifFrame.image)
                marked?.let { processedGifFrames.add(GifFrame(it, gifFrame.delay, gifFrame.time)) }
            }

            try {
                val bas = ByteArrayOutputStream()
                val gifEncoder = GifEncoder()
                gifEncoder.apply {
                    useGlobalColorTable = false
                    output = bas
                    // The GIF89a header is written explicitly, and hasHeader records whether that
                    // write succeeded.
                    hasHeader =
                        try {
                            writeHeader("GIF89a")
                            true
                        } catch (e: IOException) {
                            false
                        }
                }
                for (gifFrame in processedGifFrames) {
                    gifEncoder.addFrame(gifFrame.image, gifFrame.delay)
                }
                // finish completes the GIF stream in memory before its bytes go to the cache file.
                gifEncoder.finish()
                val owner = FileOutputStream(file)
                owner.write(bas.toByteArray())
                owner.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The deferred is completed before it is awaited, so await returns at once with the
            // file.
            deferred.complete(file)
            return deferred.await()
        }
        return file
    }

    /**
     * Loads the bitmap synchronously, watermarks it and saves it to a cache .jpg. The upload file
     * is the path that ImageCompressor.compress returns, not resultFile itself. The deferred is
     * completed before await, so nothing suspends there.
     */
    suspend fun processUploadImage(upload: String): File {
        val temp = imageLoader.loadBitmapSync(
            context,
            upload
        )
        val deferred = CompletableDeferred<File>()
        val resultFile = File(StoragePaths.createCacheFilePath(context, "upload", "jpg"))
        resultFile.parentFile?.mkdirs()
        val marked = addWatermark(temp)
        saveBitmap(marked, resultFile)
        deferred.complete(File(ImageCompressor.compress(context, resultFile.path)))
        return deferred.await()
    }

    /**
     * Callbacks run on the upload coroutine's background thread, not the main thread. The progress
     * value is uploadedCount divided by totalCount.
     */
    interface UploadListener {
        fun onProgress(
            progress: Double,
            uploaded: Int,
            total: Int,
            notifyFlag: Boolean,
            pageType: PageType?
        )

        fun onPostPublished(data: AddPostResp?, pageType: PageType?)

        fun onUploadFailed(pageType: PageType?)
    }

    /**
     * Only passed through to listener callbacks; the upload logic never branches on it.
     */
    enum class PageType {
        HOME_DISCUSSION,
        HOME_TOPIC,
        DISCUSSION_DETAIL,
        TOPIC_DETAIL
    }
}
