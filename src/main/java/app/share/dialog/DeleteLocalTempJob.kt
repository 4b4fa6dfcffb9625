/*
 * Deletes the file at the given path on the IO dispatcher if it exists, then asks the media
 * scanner to rescan that path so the media index stops listing the removed file.
 */
package app.share.dialog

import android.media.MediaScannerConnection
import app.log.MediaScanCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class DeleteLocalTempJob(private val viewModel: ShareViewModel, private val filePath: String) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            File(filePath).let {
                if(it.exists())
                    it.delete()
                MediaScannerConnection.scanFile(viewModel.context, listOf(it).map {it.absolutePath}.toTypedArray(), null, MediaScanCallback(null))
            }
        }
    }
}
