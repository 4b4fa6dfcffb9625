package app.repository

import android.graphics.Bitmap
import kotlinx.coroutines.CompletableDeferred
import c4.a.a.a.a.b.d_2

class BitmapConsumer (private val continuation:CompletableDeferred<Bitmap>) : d_2 {
    override fun a(result: Any?) {
        // A null or non-Bitmap result throws; once completed, later results are ignored.
        val resource = result as Bitmap
        continuation.complete(resource)
    }
}
