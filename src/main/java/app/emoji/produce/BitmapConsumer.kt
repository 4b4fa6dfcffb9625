package app.emoji.produce

import android.graphics.Bitmap
import c4.a.a.a.a.b.d_2
import kotlinx.coroutines.CompletableDeferred

class BitmapConsumer<T>(
    private val subject: CompletableDeferred<Bitmap>
) : d_2 {
    override fun a(t: Any?) {
        // The cast throws on a non-Bitmap value. Completing an already completed deferred has no
        // effect.
        subject.complete(t as Bitmap)
    }
}
