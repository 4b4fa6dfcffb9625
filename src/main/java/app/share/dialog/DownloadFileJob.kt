/*
 * Downloads a URL into a local image file and reports the file's Uri through onDone. run first
 * prepares the target path and its missing parent directories, then hands the download to
 * EmojiDownloadManager; when onDownloaded fires, the file is passed to the media scanner, whose
 * callback starts the completion step.
 */
package app.share.dialog

import android.media.MediaScannerConnection
import android.net.Uri
import app.crop.ui.download.DownloadFileHolder
import app.crop.ui.download.EmojiDownloadManager
import app.log.MediaScanCallback
import app.net.StoragePaths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class DownloadFileJob(val scope: CoroutineScope, val owner: ShareUrlDialog, val fileUrl: String?, val onDone: ((Uri?) -> Unit)) {
    fun run() {
        // Uses the activity's external cache image path when one is available, and otherwise falls
        // back to a camera image path with a jpg extension.
        val file = File(StoragePaths.createExternalCacheImagePath(owner.activity)?:StoragePaths.createCameraImagePath("jpg"))
        file.parentFile?.let {
            if(!it.exists()) {
                it.mkdirs()
            }
        }
        EmojiDownloadManager.getInstance(owner.activity).download(fileUrl ?: "", file.path, object : DownloadFileHolder {
            override fun onDownloaded(downloadedImage: d.l.a.a?) {
                MediaScannerConnection.scanFile(owner.activity, listOf(file).map { it.absolutePath }.toTypedArray(), null, MediaScanCallback{
                    // The callback hands DownloadFileSuspend a completion that passes the file's Uri
                    // to onDone, launched on the activity scope.
                    fun callback() {
                        owner.activity.scope.launch {
                            DownloadFileSuspend { onDone(Uri.fromFile(file)) }.run()
                        }
                    }
                    callback()
                })
            }
        })
    }
}
