/*
 * Turns RetouchStickerView.handleStickerClick into a function value, so a sticker list can report
 * a tapped sticker.
 */
package app.retouch.sticker

import com.netease.meowcam.model.Sticker
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView

class StickerClickListener(
    val view: RetouchStickerView
) : (Sticker) -> Unit {

    override fun invoke(sticker: Sticker) {
        view.handleStickerClick(sticker)
    }
}
