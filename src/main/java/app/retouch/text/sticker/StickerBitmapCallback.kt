/*
 * Forwards the exported sticker bitmap to the handler's text view bitmapCallback and ignores the
 * string-pair list.
 */
package app.retouch.text.sticker

import android.graphics.Bitmap

class StickerBitmapCallback(private val handler: ConfirmClickHandler) :
    (Bitmap, List<Pair<String, String>>) -> Unit {

    override fun invoke(bitmap: Bitmap, list: List<Pair<String, String>>) {
        handler.textView.bitmapCallback?.invoke(bitmap)
    }

}
