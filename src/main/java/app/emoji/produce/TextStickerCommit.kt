/*
 * Turns the text being edited into a sticker after KeyboardLayoutListener posts this runnable. run
 * renders the StrokeEditText to a bitmap at screen density. It then adds either a template text
 * sticker or a CUSTOMIZE text sticker on the sticker layout, using the text and options captured
 * when the commit was posted. Finally it empties the editor and clears the editing flags.
 */
package app.emoji.produce

import app.init.ViewIds
import app.retouch.sticker.StickerView2
import app.util.common.getScreenDensity
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText

internal class TextStickerCommit(
    private val editView: EmojiEditView,
    private val text: String,
    private val options: StickerView.TextEditOption
) : Runnable {
    override fun run() {
        editView.clearStickerFocus()
        val textView: StrokeEditText = editView.mTextEditLayout!!.findViewById(ViewIds.textEditView)
        val bitmap = textView.toBitmap()
        bitmap.setDensity(getScreenDensity(editView))
        val style: StickerView2.WayAddSticker? = editView.mWayAddSticker
        // Only TEMPLATE takes the template path; null and every other way take the else branch.
        if (style == StickerView2.WayAddSticker.TEMPLATE) {
            // A new TextEditOption is built from the captured fields, so the sticker does not
            // share the instance held as the LiveData value.
            val textColor = StickerView.TextEditOption(
                options.textColor, options.strokeColor,
                options.enableStroke
            )
            editView.addTemplateTextSticker(text, textColor, bitmap, 0, 0f, 0f, 0f, 0f)
        } else {
            val textColor = StickerView.TextEditOption(options.textColor, options.strokeColor, options.enableStroke)
            val rect = editView.mTextRect
            // The same mTextRect is given as both the visible and the total rect, so the two areas
            // coincide.
            val params = StickerView2.LocationParams(visibleRectF = rect, totalRectF = rect)
            val layout: StickerLayoutView =
                editView.`_$_findCachedViewById`(ViewIds.stickerLayout) as StickerLayoutView
            layout.addTextSticker(text, textColor, bitmap, params, StickerView2.WayAddSticker.CUSTOMIZE)
        }
        // The editor is emptied only after the bitmap was taken. The text was captured when the
        // commit was posted, so clearing it here does not affect the sticker.
        editView.mTextEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).setText("")
        editView.mIsEditingText = false
        editView.mIsEditingSticker = false
    }
}
