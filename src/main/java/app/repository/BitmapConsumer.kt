/*
 * Adapts GPUImage's callback-style bitmap result into a CompletableDeferred, so a coroutine can
 * await the rendered bitmap.
 */
package app.repository

import android.graphics.Bitmap
import kotlinx.coroutines.CompletableDeferred
import jp.co.cyberagent.android.gpuimage.GPUImage

class BitmapConsumer (private val continuation:CompletableDeferred<Bitmap?>) : GPUImage.ResponseListener<Bitmap> {
    override fun response(result: Bitmap?) {
        val resource = result as Bitmap
        continuation.complete(resource)
    }
}
