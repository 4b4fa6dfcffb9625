/*
 * Palette listener that writes the chosen text and stroke colors into the sticker view's current
 * style, then sets the LiveData value again so observers run.
 */
package app.retouch.sticker

import com.netease.meowcam.ui.retouch.sticker.StickerView

class StrokeColorListener(private val stickerView: StickerView) : (Int, Int) -> Unit {
    override fun invoke(textColor: Int, strokeColor: Int) {
        // With no current style, both updates are skipped and null is set as the value.
        val textStyle = stickerView.textStyleData.value
        textStyle?.let { it.textColor = textColor }
        textStyle?.let { it.strokeColor = strokeColor }
        stickerView.textStyleData.value = textStyle
    }
}
