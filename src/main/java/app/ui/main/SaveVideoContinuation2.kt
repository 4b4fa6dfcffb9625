/*
 * Reads the orientation before dismissing the dialog and resetting the preview, then passes the
 * temp file's path onward.
 */
package app.ui.main

import com.netease.meowcam.ui.main.MainActivity
import java.io.File

fun MainActivity.saveVideoFinish(tmpFile: File, startTime: Long) {
    val orientation = this.mCameraOrientationListener.orientation
    this.dialog?.dismiss()
    this.dialog = null
    this.resetPreview()
    this.handleSavedVideo(tmpFile.absolutePath, orientation, true, startTime)
}
