/*
 * Receives the segmentation result, logs the time since the job's start time, and continues on the
 * activity's scope with BlurMaskCoroutine.
 */
package app.retouch

import android.graphics.Bitmap
import app.text.AppHelper
import kotlinx.coroutines.launch

class BlurMaskResultCallback(val parent: BlurMaskRequestJob) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        val builder0 = AppHelper.newBuilderWithString("ai-total cost ")
        val curTime = System.currentTimeMillis()
        AppHelper.logLongDiff(curTime, parent.parent.startTime, builder0, " ms")
        // The bitmap, which may be null, is passed on unchanged.
        parent.parent.activity.scope.launch {
            BlurMaskCoroutine(this@BlurMaskResultCallback, bitmap).invoke(this)
        }
    }
}
