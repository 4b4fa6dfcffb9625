/*
 * Forwards a sticker to StickerLayoutView.updateLayout, letting sticker code request a layout
 * update through a plain function value.
 */
package app.retouch.sticker

import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView

class LayoutUpdateListener(
    val layoutView: StickerLayoutView
) : (StickerView2) -> Unit {

    override fun invoke(sticker: StickerView2) {
        layoutView.updateLayout(sticker)
    }

}
