/*
 * Runs cat-mask detection on the Default dispatcher and forwards the mask and the result's two Int
 * values to the callback.
 */
package app.ui.main

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RunSegTask(
    private val viewModel: AiViewModel,
    private val bitmap: Bitmap,
    private val callback: (IntArray?, Int, Int) -> Unit
) {
    suspend fun run() = withContext(Dispatchers.Default) {
        val result = viewModel.detectCatMask(bitmap)
        // On a null result the callback gets null, 0 and 0.
        callback(result?.first, result?.second ?: 0, result?.third ?: 0)
    }
}
