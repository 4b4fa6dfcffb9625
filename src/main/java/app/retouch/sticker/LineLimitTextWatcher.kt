/*
 * Limits the sticker text field to five rendered lines by trimming its text after each edit.
 */
package app.retouch.sticker

import android.text.Editable
import android.text.TextWatcher
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText

class LineLimitTextWatcher(private val stickerView: StickerView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val content = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        stickerView.findViewById<StrokeEditText>(ViewIds.textEditView).run {
            // The field's Layout is null before its first layout pass, and then nothing is
            // trimmed.
            layout?.let { layout ->
                // Drop the last character once the text grows past five lines
                if (layout.lineCount > 5) {
                    // Removes the last character of the whole text, not the inserted span. An edit
                    // in the middle that adds a sixth line therefore loses text at the end.
                    text.delete(text.length - 1, text.length)
                }
            }
        }
    }
}
