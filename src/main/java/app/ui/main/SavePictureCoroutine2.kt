/*
 * Saves a watermarked copy of a preview image and notifies a callback once the media scanner has
 * indexed it. Decoding, watermarking and writing happen on the IO dispatcher. The scan is started
 * after that block returns.
 */
package app.ui.main

import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.widget.ImageView
import app.init.ViewIds
import app.log.MediaScanCallback
import app.util.common.saveBitmapDefault
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun PreviewFragment.savePictureCoroutine2(
    previewUrl: String,
    destFile: File,
    callback: (String, Boolean) -> Unit
) {
    withContext(Dispatchers.IO) {
        var source = BitmapFactory.decodeFile(previewUrl)
        source = mViewModel.addWatermarkToPreview(source)
        saveBitmapDefault(source, destFile)
    }
    // view!! throws if the fragment has no view by the time the save completes. The ImageView
    // serves only as the source of the context.
    view!!.findViewById<ImageView>(ViewIds.save).apply {
        MediaScannerConnection.scanFile(
            context,
            listOf(destFile).map { it.absolutePath }.toTypedArray(),
            null,
            MediaScanCallback {
                // The scan callback is delivered outside the coroutine, so the user callback is
                // relaunched in the fragment's coroutine scope with savedPath and false.
                PreviewFragment.getCoroutineScope(this@savePictureCoroutine2).launch {
                    callback(savedPath!!, false)
                }
            })
    }
}
