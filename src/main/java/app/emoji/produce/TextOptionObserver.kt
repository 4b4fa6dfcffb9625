/*
 * Applies each emitted text style to the EmojiEditView's editor. The text color, stroke color and
 * stroke flag go to the StrokeEditText, and the selected state of the style option follows the
 * stroke flag.
 */
package app.emoji.produce

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.init.ViewIds
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText

/**
 * T must be StickerView.TextEditOption at runtime, or the cast throws. The style button's selected
 * state mirrors enableStroke.
 */
class TextOptionObserver<T>(private val editView: EmojiEditView) : Observer<T> {
    override fun onChanged(value: T) {
        val styles = value as StickerView.TextEditOption
        // mTextEditLayout must be non-null whenever a value arrives, or !! throws. The editor is
        // looked up again for each setter.
        editView.mTextEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).setTextColor(styles.textColor)
        editView.mTextEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).setStrokeColor(styles.strokeColor)
        editView.mTextEditLayout!!.findViewById<StrokeEditText>(ViewIds.textEditView).setEnableStroke(styles.enableStroke)
        val layout: FrameLayout = editView.mTextEditLayout!!.findViewById(ViewIds.optionStyle)
        layout.isSelected = styles.enableStroke
    }

}
