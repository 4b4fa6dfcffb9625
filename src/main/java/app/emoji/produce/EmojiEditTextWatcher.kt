package app.emoji.produce

import android.text.Editable
import android.text.TextWatcher
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.retouch.text.StrokeEditText
import app.init.ViewIds

/**
 * Caps the edit text at five laid-out lines. Only afterTextChanged does real work.
 */
class EmojiEditTextWatcher(
    private val view: EmojiEditView
) : TextWatcher {
    /**
     * This method is called to notify you that, within `s`,
     * the `count` characters beginning at `start`
     * are about to be replaced by new text with length `after`.
     * It is an error to attempt to make changes to `s` from
     * this callback.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        s.toString()
    }

    /**
     * This method is called to notify you that, within `s`,
     * the `count` characters beginning at `start`
     * have just replaced old text that had length `before`.
     * It is an error to attempt to make changes to `s` from
     * this callback.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * This method is called to notify you that, somewhere within
     * `s`, the text has been changed.
     * It is legitimate to make further changes to `s` from
     * this callback, but be careful not to get yourself into an infinite
     * loop, because any changes you make will cause this method to be
     * called again recursively.
     * (You are not told where the change took place because other
     * afterTextChanged() methods may already have made other changes
     * and invalidated the offsets.  But if you need to know here,
     * you can use [Spannable.setSpan] in [.onTextChanged]
     * to mark your place and then look up from here where the span
     * ended up.
     */
    override fun afterTextChanged(s: Editable?) {
        // Keep the text within five lines by dropping the last character.
        if (view.textEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).layout != null) {
            // The layout is null until the view has been laid out, so nothing is trimmed before
            // then.
            val lineCount =
                view.textEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).layout.lineCount
            if (lineCount > 5) {
                // Removes the final character of the whole text, which is not necessarily the one
                // just typed. Only one character goes per call. The delete itself triggers this
                // watcher again, which is what can trim further.
                view.textEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).text.delete(
                    view.textEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).text.length - 1,
                    view.textEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).text.length
                )
            }
        }
    }
}
