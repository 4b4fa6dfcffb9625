/*
 * Receives load events from the crop image view. On success it marks the crop view loaded, runs
 * the callback, fades the parent view in over 300 ms and deletes the temporary crop file. Failures
 * are only logged, and rotate and scale events are ignored.
 */
package app.editor.crop

import android.view.animation.AccelerateInterpolator
import app.log.logInfo
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import com.yalantis.ucrop.view.TransformImageView

class CropLoadListener(
    val childView: RetouchCropView,
    val callback: () -> Unit,
    val parentView: CropView
) : TransformImageView.TransformImageListener {
    override fun onLoadComplete() {
        logInfo("crop load complete")
        // This flag lets CropConfirmClickListener act on taps, which it ignores until the flag is
        // true.
        childView.imageLoaded = true
        callback()

        // The fade goes to full opacity, starting from whatever alpha the parent view currently
        // has.
        parentView.animate().alpha(1f).setDuration(300).setInterpolator(AccelerateInterpolator())
            .start()

        // The temporary crop source file is no longer needed once loaded
        val file = childView.cropFile
        // cropFile is null if CropImageSetupCoroutine never assigned it, and the file may already
        // be gone.
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    override fun onLoadFailure(e: Exception) {
        logInfo("load failed :" + e.toString())
    }


    override fun onRotate(currentAngle: Float) {

    }

    override fun onScale(currentScale: Float) {

    }

}
