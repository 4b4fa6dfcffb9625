/*
 * Downloads an image on the IO dispatcher to a newly created camera image path, then hands the
 * saved file to the callback once the download manager reports completion.
 */
package app.post.detail

import android.content.Context
import app.crop.ui.download.DownloadFileHolder
import app.crop.ui.download.EmojiDownloadManager
import com.liulishuo.filedownloader.BaseDownloadTask
import app.net.StoragePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class DownloadImageJob(
    private val state: Int,
    private val context: Context,
    private val imageUrl: String,
    private val callback: (File) -> Unit
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // State 2 saves as gif; any other state value, including zero or negative, saves as
            // jpg.
            val format = if (state == 2) "gif" else "jpg"
            val path: String = StoragePaths.createCameraImagePath(format)
            EmojiDownloadManager[context].download(imageUrl, path, object : DownloadFileHolder() {
                override fun onDownloaded(task: BaseDownloadTask) {
                    // The callback is called only from this hook, so it never fires if the
                    // download does not reach onDownloaded.
                    callback(File(path))
                }
            })
        }
    }
}
