/*
 * Completes the given deferred with the bitmap a GPUImage response delivers, so a coroutine can
 * await it.
 */
package app.emoji.produce

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage.ResponseListener
import kotlinx.coroutines.CompletableDeferred

class BitmapConsumer<T>(
    private val subject: CompletableDeferred<Bitmap>
) : ResponseListener<Bitmap> {
    override fun response(t: Bitmap?) {
        subject.complete(t as Bitmap)
    }
}
