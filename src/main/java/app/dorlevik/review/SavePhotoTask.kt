/*
 * Copies a photo's file to a new camera path on the IO dispatcher, asks the media scanner to index
 * the copy, and then deletes the source file.
 */
package app.dorlevik.review

import android.media.MediaScannerConnection
import app.log.MediaScanCallback
import app.net.StoragePaths
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SavePhotoTask(
    val activity: CatPhotoReviewActivity,
    private val filePath: String,
    val photo: TimelinePhoto
) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            val original = File(filePath)
            // Type 3 goes to a video path, format 2 to a gif image path, and everything else to a
            // jpg path.
            val targetPath = when {
                photo.type == 3 -> StoragePaths.createCameraVideoPath()
                photo.format != null && photo.format == 2 -> StoragePaths.createCameraImagePath("gif")
                else -> StoragePaths.createCameraImagePath("jpg")
            }
            val target = File(targetPath).apply {
                parentFile.mkdirs()
            }
            // copyTo without overwrite throws if the target exists, and any throw skips the delete
            // below, so the source file survives a failed copy.
            original.copyTo(target)
            MediaScannerConnection.scanFile(
                activity,
                arrayOf(target.absolutePath),
                null,
                MediaScanCallback {
                    // Once scanning finishes, saving continues on the activity's scope.
                    activity.scope.launch { savePhotoCoroutine(ScanCompleteAction(this@SavePhotoTask)) }
                })
            original.delete()
        }
    }
}
