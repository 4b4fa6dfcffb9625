package app.repository

import android.content.Context
import app.database.model.UploadMedia
import app.net.MeowApi
import app.picker.FileUploader
import com.netease.meowcam.db.AppDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 实现上传媒体列表相关的api
 */
class UploadMediaRepository(
    val context: Context,
    val apiService: MeowApi,
    val filePickerClient: FileUploader,
    val appDatabase: AppDatabase
) {

    /**
     * Copy-on-write lists let other threads read or clear them while items are added;
     * LoginRepository clears activeUploads on logout.
     */
    val pendingUploads = CopyOnWriteArrayList<UploadMedia>()
    val activeUploads = CopyOnWriteArrayList<UploadMedia>()

    val listeners = ArrayList<UploadListener>()
    val cache = HashMap<String, String>()
    var mediaCount = 0
    var uploadedCount = 0
    var totalItemCount = 0
    var paused = false
    /**
     * Volatile so a flag written on an upload coroutine is seen by callers on other threads.
     */
    @Volatile
    var isUploading = false

    /**
     * 将创建的媒体加入待上传队列
     */
    fun enqueueUploads(uploadMedias: List<UploadMedia>, makePublish: Boolean) {
        // Counts paths, not media: two items with 3 and 1 paths add 4 here and 2 to mediaCount.
        uploadMedias.forEach { totalItemCount += it.paths.size }
        mediaCount += uploadMedias.size
        if (isUploading) {
            pendingUploads.addAll(uploadMedias)
            if (!isUploading)
                GlobalScope.launch {
                    startUploadCoroutine(makePublish)
                }
        } else {
            pendingUploads.addAll(uploadMedias)
            GlobalScope.launch {
                startUploadCoroutine(makePublish)
            }
        }
    }

    /**
     * Runs the queue on the calling coroutine; makePublish marks a retry of failed uploads.
     */
    private suspend fun startUploadCoroutine(makePublish: Boolean) {
        StartUploadCoroutine(this, makePublish).run(GlobalScope)
    }

    /**
     * What StartUploadCoroutine reports while it works through the queue.
     */
    interface UploadListener {
        /**
         * The run ended with count uploads still failed (kept in activeUploads for a retry);
         * makePublish tells whether anything was posted.
         */
        fun onUploadIncomplete(count: Int, makePublish: Boolean)

        /**
         * The run ended with all count media posted.
         */
        fun onUploadComplete(count: Int)

        /**
         * uploaded of total files are done; makePublish marks a retry.
         */
        fun onUploadProgress(uploaded: Int, total: Int, makePublish: Boolean)
    }

}
