/*
 * Switches to the main thread, hides the loading indicator, then hands the given bitmap, which may
 * be null, to onMaskReady on the object three parent links up.
 */
package app.retouch

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlurMaskCoroutine(val parent: BlurMaskResultCallback, val bitmap: Bitmap?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val activity = parent.parent.parent.activity
        withContext(Dispatchers.Main) {
            activity.showLoading(false)
            parent.parent.parent.onMaskReady(bitmap)
        }
    }
}
