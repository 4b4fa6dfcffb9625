/*
 * Wraps StickerLayoutView.invalidate as a no-argument function, so a caller can trigger a redraw
 * of the layout.
 */
package app.retouch.sticker

import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView

class InvalidateCallback(
    val layoutView: StickerLayoutView
) : () -> Unit {

    override fun invoke() {
        layoutView.invalidate()
    }

}
