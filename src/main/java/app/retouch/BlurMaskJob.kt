/*
 * Holds the activity, start time and mask callback for one segmentation request, and hands the
 * request to BlurMaskRequestJob on the IO dispatcher.
 */
package app.retouch

import android.graphics.Bitmap
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlurMaskJob(val activity: PhotoRetouchingActivity, val startTime: Long,
                  val onMaskReady: (Bitmap?) -> Unit) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            BlurMaskRequestJob(this@BlurMaskJob).run()
        }
    }
}
