/*
 * A StickerView2 sticker that also stores its text and the StickerView.TextEditOption it was made
 * with. Placement, bitmap, close callback and add-way go straight to the base constructor.
 */
package app.retouch.text.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import app.retouch.sticker.StickerView2
import com.netease.meowcam.ui.retouch.sticker.StickerView

@SuppressLint("ViewConstructor")
class RetouchTextSticker : StickerView2 {

    constructor(textContent: String,
                textEditOption: StickerView.TextEditOption,
                context: Context,
                locationParams: StickerView2.LocationParams,
                bitmap: Bitmap,
                onCloseCallback: (StickerView2) -> Unit,
                wayAddSticker: StickerView2.WayAddSticker) : super(context, locationParams, bitmap,
        onCloseCallback, wayAddSticker) {
        this.textContent = textContent
        this.textEditOption = textEditOption
    }

    /**
     * Both properties are mutable and are first assigned in the constructor body, after super(...)
     * has returned.
     */
    var textContent: String
    var textEditOption: StickerView.TextEditOption

}
