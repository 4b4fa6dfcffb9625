/*
 * Passes the saved file's absolute path to MediaScannerConnection. The null MIME list lets the
 * scanner infer the type from the extension, and completion goes to a LaunchAction wrapper.
 */
package app.album.ui

import android.media.MediaScannerConnection
import java.io.File

internal class MediaScanCallback(
    val owner: DownloadAction
) : (File) -> Unit {

    override fun invoke(it: File) {
        val pp = owner.owner.activity

        val success = listOf(it)

        MediaScannerConnection.scanFile(pp, success.map { f->f.absolutePath }.toTypedArray(), null, app.log.MediaScanCallback(LaunchAction(this@MediaScanCallback)))
    }
}
