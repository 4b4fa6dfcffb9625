/*
 * Acts as a two-step gate on readyToAddText: a call with the flag unset only sets it, and a call
 * with it set adds text.
 */
package app.retouch.text.sticker

import app.log.Logger
import com.netease.meowcam.ui.retouch.text.RetouchTextView

class TextAnimEndHandler(private val textView: RetouchTextView) : () -> Unit {

    override fun invoke() {
        Logger.logInfo("[text] show anim end ${textView.readyToAddText}")
        if (textView.readyToAddText) textView.stickerView?.addText()
        else textView.readyToAddText = true
    }

}
