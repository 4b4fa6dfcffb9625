/*
 * Writes width p1 and height p2 into the sticker's current size params and applies them; null
 * params pass through unchanged.
 */
package app.emoji.produce

import com.netease.meowcam.ui.emoji.EmojiEditView

class UpdateStickerSizeAction(
    private val view: EmojiEditView
) : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        val sizeParams = view.stickerView.currentSizeParams()
        sizeParams?.width = p1
        sizeParams?.height = p2
        view.stickerView.updateSizeParams(sizeParams)
    }
}
