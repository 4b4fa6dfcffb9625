/*
 * A two-argument callback that loads a sticker's text and options into the edit view. It first
 * switches the panel to the template way, then fills the text field, selects the text color and
 * pushes the option to the observer.
 */
package app.emoji.produce

import app.init.ViewIds
import app.retouch.text.TextEditPanel
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText
import kotlin.jvm.internal.Lambda

class EmojiTextEditCallback(private val emojiEditView: EmojiEditView) : Lambda<Unit>(2),
  Function2<String, StickerView.TextEditOption, Unit> {
  override fun invoke(text: String, option: StickerView.TextEditOption) {
    emojiEditView.switchWay(TextEditPanel.WayAddSticker.TEMPLATE)
    // container!! throws when the edit view has no container, and the field is looked up by id on
    // each call.
    val editView = emojiEditView.container!!.findViewById<StrokeEditText>(ViewIds.textEditView)
    editView.setText(text)
    // A selection index equal to the length puts the caret after the last character.
    editView.setSelection(text.length)
    emojiEditView.textColorAdapter.selectColor(option.textColor)
    emojiEditView.textOptionObserver.update(option)
  }
}
