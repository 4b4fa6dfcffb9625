/*
 * Writes the source bitmap to a new cache JPEG on the Default dispatcher and records that file on
 * the crop view. It then loads the file into the crop image view and, once that view is about to
 * draw, clicks the free-crop option. CropLoadListener deletes the file after loading completes.
 */
package app.editor.crop

import android.graphics.Bitmap
import android.net.Uri
import android.widget.LinearLayout
import app.base.BaseActivity
import app.init.ViewIds
import app.net.StoragePaths
import app.util.common.runOnPreDraw
import app.util.common.saveBitmapDefault
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class CropImageSetupCoroutine(
    val childView: RetouchCropView,
    val srcBitmap: Bitmap,
    val cropModel: BaseActivity
) {
    suspend fun run() = withContext(Dispatchers.Default) {
        val cropFile = File(StoragePaths.createCacheFilePath(childView.context, "crop", "jpg"))
        // The file is recorded on the view before it is written, so CropLoadListener can find and
        // delete it after the load.
        childView.cropFile = cropFile
        // This creates the cache directory if it is missing. The result is ignored, and the save
        // below runs either way.
        cropFile.parentFile?.mkdirs()
        srcBitmap.saveBitmapDefault(cropFile)

        val uri = Uri.fromFile(cropFile)

        // View work is launched on the activity's scope instead of running in this Default
        // context. run only suspends for the file write, not for the load.
        cropModel.scope.launch {
            // The same file URI is passed as both arguments.
            childView.cropImageView?.setImageUri(uri, uri)

            childView.cropImageView?.runOnPreDraw {
                childView.findViewById<LinearLayout>(ViewIds.cropFree).performClick()
            }

        }
    }
}
