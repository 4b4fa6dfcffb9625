/*
 * When invoked, marks the save-origin button as done. It reaches the activity through the
 * callback's share click, sets the button's text to a fixed label, and then disables both the text
 * and the button.
 */
package app.retouch

import android.widget.TextView
import app.init.ViewIds
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

internal class SaveOriginDoneAction(private val opctx: StickerSaveCallback) : () -> Unit {
    override fun invoke(): Unit {
        val activity = opctx.shareClick.activity
        val saveOriginView = activity.findViewById<QMUIRoundLinearLayout>(ViewIds.saveOriginEmoji)
        val textView = saveOriginView.findViewById<TextView>(ViewIds.saveOriginEmojiText)
        textView.text = "已保存表情大图"
        saveOriginView.findViewById<TextView>(ViewIds.saveOriginEmojiText).isEnabled = false
        saveOriginView.isEnabled = false
    }
}
