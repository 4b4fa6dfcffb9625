/*
 * Reset listener that forwards each pinch-view reset to the edit view's resetAction, if one is
 * set.
 */
package app.emoji.produce

import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.widget.PinchImageView

class EmojiEditPinchListener(private val view: EmojiEditView) : PinchImageView.OnResetListener {
  override fun onReset() {
    view.resetAction?.invoke()
  }
}
