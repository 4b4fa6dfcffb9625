/*
 * Deletes the file behind the currently shown media and sends the outcome back to the activity's
 * uiScope. On success it has the media scanner rescan the path and launches
 * RefreshAfterDeleteCoroutine; otherwise it launches DeleteFailedCoroutine.
 */
package app.retouch

import android.media.MediaScannerConnection
import app.log.MediaScanCallback
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class DeleteFileCoroutine(val parent: DeleteCurShowImageCoroutine) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no current image, nothing runs and neither follow-up is launched.
        PhotoRetouchingActivity.getCurShowImage(parent.activity)?.let {
            val file = File(it.path)
            // A file that no longer exists is treated as a failure, just like a delete() that
            // returns false.
            if (file.exists() && file.delete()) {
                val activity = parent.activity
                // Let the media scanner drop the deleted file from the gallery
                val paths = listOf(file).map { deleted -> deleted.absolutePath }.toTypedArray()
                MediaScannerConnection.scanFile(activity, paths, null, MediaScanCallback(null))

                activity.uiScope.launch {
                    RefreshAfterDeleteCoroutine(this@DeleteFileCoroutine).invoke(this)
                }
            } else {
                parent.activity.uiScope.launch {
                    DeleteFailedCoroutine(this@DeleteFileCoroutine).invoke(this)
                }
            }
        }
    }
}
