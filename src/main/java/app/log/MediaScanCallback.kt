/*
 * Runs an optional lambda when a media scan completes, ignoring path and uri. A null callback does
 * nothing.
 */
package app.log

import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanCallback(val callback: (() -> Unit)?) :
    MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        callback?.invoke()
    }
}
