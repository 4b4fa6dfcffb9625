/*
 * Applies each published text style to the edit field's text color, stroke color and stroke
 * toggle. It also copies the toggle to the style button's selected state, so the button and the
 * field stay in step.
 */
package app.retouch.sticker

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText

class TextStyleObserver(private val stickerView: StickerView) : Observer<StickerView.TextEditOption> {
    override fun onChanged(t: StickerView.TextEditOption) {
        // Every value sets all three field properties again, even those that did not change from
        // the previous style.
        stickerView.findViewById<StrokeEditText>(ViewIds.textEditView).setTextColor(t.textColor)
        stickerView.findViewById<StrokeEditText>(ViewIds.textEditView).strokeColor = t.strokeColor
        stickerView.findViewById<StrokeEditText>(ViewIds.textEditView).enableStroke = t.enableStroke
        stickerView.findViewById<FrameLayout>(ViewIds.optionStyle).isSelected = t.enableStroke
    }
}
