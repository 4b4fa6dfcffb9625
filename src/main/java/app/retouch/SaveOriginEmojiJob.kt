/*
 * Copies the file at `path` into `file` on the IO dispatcher and asks the media scanner to index
 * the copy. When the scan reports back, SaveOriginEmojiCoroutine runs on the host's scope.
 */
package app.retouch

import android.media.MediaScannerConnection
import app.log.MediaScanCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveOriginEmojiJob(private val host: ContextAwareComponent, private val path: String,
                         private val file: File, val onSaved: () -> Unit) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            try {
                // With `overwrite = false`, copyTo throws if the target already exists, so
                // execution jumps to the catch and no scan is started.
                File(path).copyTo(file, overwrite = false)
                val context = host.context
                val fileList = listOf(file)
                val paths = fileList.map { it.absolutePath }.toTypedArray()
                MediaScannerConnection.scanFile(context, paths, null, MediaScanCallback {
                    host.scope.launch {
                        SaveOriginEmojiCoroutine(this@SaveOriginEmojiJob).invoke(this)
                    }
                })
            } catch (e: Exception) {
                // Failures are only printed and otherwise swallowed, so nothing is reported back
                // to the caller.
                e.printStackTrace()
            }
        }
    }
}
