/*
 * Passes the rendered bitmap and its list of string pairs to the completeCallback of the owning
 * listener's view, if one is set.
 */
package app.retouch.sticker

import android.graphics.Bitmap

class SaveBitmapCallback(
    val owner: ConfirmClickListener
) : (Bitmap, List<Pair<String, String>>) -> Unit {

    override fun invoke(bitmap: Bitmap, list: List<Pair<String, String>>) {
        owner.view.completeCallback?.invoke(bitmap, list)
    }
}
