/*
 * A shared bitmap callback that accepts a Bitmap and does nothing.
 */
package app.log

import android.graphics.Bitmap

object NoOpBitmapConsumer : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
    }
}
