/*
 * Opens the editor for an existing text. It prepares the edit panel, fills the field with the
 * cursor at the end, moves the palette highlight to the option's text color, and publishes the
 * option as the current style, which drives TextStyleObserver.
 */
package app.retouch.sticker

import app.init.ViewIds
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText

class TextEditCommitAction(private val stickerView: StickerView) : (String, StickerView.TextEditOption) -> Unit {
    override fun invoke(text: String, textEditOption: StickerView.TextEditOption) {
        stickerView.prepareTextEdit()
        stickerView.findViewById<StrokeEditText>(ViewIds.textEditView).setText(text)
        stickerView.findViewById<StrokeEditText>(ViewIds.textEditView).setSelection(text.length)
        // selectColor does not call the palette listener, so the option's own stroke color is kept
        // rather than replaced by the palette's pair.
        stickerView.textColorAdapter.selectColor(textEditOption.textColor)
        stickerView.textStyleData.value = textEditOption
    }
}
