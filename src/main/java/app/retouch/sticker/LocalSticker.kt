/*
 * A static sticker that adds an id and a sticker name to StickerView2 and passes every other
 * argument through. It overrides nothing, so all drawing and interaction come from the base class.
 */
package app.retouch.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap

@SuppressLint("ViewConstructor")
class LocalSticker(
    val id: String,
    val stickerName: String,
    context: Context,
    locationParams: StickerView2.LocationParams,
    bitmap: Bitmap,
    onCloseCallback: (StickerView2) -> Unit,
    wayAddSticker: StickerView2.WayAddSticker
) : StickerView2(context, locationParams, bitmap, onCloseCallback, wayAddSticker) {
}
