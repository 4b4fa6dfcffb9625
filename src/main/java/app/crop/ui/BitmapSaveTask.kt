/*
 * Compresses a bitmap into a file on an AsyncTask background thread, then hands a success flag to
 * the callback on the main thread. A null bitmap, a cancellation noticed after compressing, or any
 * thrown error all produce false.
 */
package app.crop.ui

import android.graphics.Bitmap
import android.os.AsyncTask
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

internal class BitmapSaveTask(
    private val bitmap: Bitmap?, private val file: File,
    private val format: Bitmap.CompressFormat, private val quality: Int,
    private val callback: ((result: Boolean) -> Unit)
) : AsyncTask<Boolean, Void, Boolean>() {

    override fun doInBackground(vararg params: Boolean?): Boolean {
        if (bitmap == null) {
            return false // Fail if bitmap is missing.
        }
        var result = false
        var stream: OutputStream? = null
        try {
            // The parent directories are created before the stream opens; a file with no parent
            // throws here and is caught below as a failed save.
            file.parentFile!!.mkdirs()
            stream = FileOutputStream(file)
            bitmap.compress(format, quality, stream)
            // Cancellation is checked only after compress, so a cancelled task reports false even
            // if the file was already written.
            if (isCancelled) {
                result = false
            } else {
                stream.flush()
                result = true
            }
        } catch (e: Throwable) {
            // Report any write failure as an unsuccessful save.
            result = false
        } finally {
            // Errors while closing are swallowed so they cannot change the result.
            try {
                stream?.close()
            } catch (e: Exception) {
            }
        }
        return result
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        // A null result is reported as false.
        callback(result ?: false)
    }
}
