/*
 * Runs depth detection on a bitmap on the Default dispatcher and passes the resulting depth bitmap
 * to the callback.
 */
package app.ui.main

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RunLocalDepthJob(
    private val viewModel: AiViewModel,
    private val bitmap: Bitmap,
    private val callback: (Bitmap) -> Unit
) {
    suspend fun run() = withContext(Dispatchers.Default) {
        val depthBitmap = viewModel.imageDepthDetect.GetDepthImage(bitmap)
        // The callback runs on the Default dispatcher, so any UI work inside it needs its own
        // thread switch.
        callback(depthBitmap)
    }
}
