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
    private val context: Context,
    private val apiService: MeowApi,
    private val filePickerClient: FileUploader,
    private val appDatabase: AppDatabase
) {

    /**
     * Copy-on-write lists let other threads read or clear them while items are added;
     * LoginRepository clears activeUploads on logout.
     */
    val pendingUploads = CopyOnWriteArrayList<UploadMedia>()
    val activeUploads = CopyOnWriteArrayList<UploadMedia>()

    private val listeners = ArrayList<UploadListener>()
    private val cache = HashMap<String, String>()
    private var mediaCount = 0
    private var uploadedCount = 0
    private var totalItemCount = 0
    private var paused = false
    /**
     * Volatile so a flag written on an upload coroutine is seen by callers on other threads.
     */
    @Volatile
    private var isUploading = false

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

    interface UploadListener {
        fun onUploadFinished(count: Int, makePublish: Boolean)

        fun onUploadStarted(count: Int)

        fun onUploadProgress(uploaded: Int, total: Int, makePublish: Boolean)
    }

}
