/*
 * Handles the confirm tap in text retouching: it reports a PS_confirm analytics event, then either
 * finishes editing at once or asks the sticker view to export a bitmap that StickerBitmapCallback
 * passes on.
 */
package app.retouch.text.sticker

import android.view.View
import app.log.Logger
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.RetouchTextView
import com.umeng.analytics.MobclickAgent

class ConfirmClickHandler(
    val textView: RetouchTextView,
    private val stickerView: StickerView
) : (View) -> Unit {

    override fun invoke(p1: View) {
        val params = hashMapOf<String, Any>().also {
            it["confirm"] = "文字"
        }
        Logger.logInfo("[report event] eventId PS_confirm params $params")
        MobclickAgent.onEventObject(textView.context, "PS_confirm", params)
        // With no stickers there is nothing to export, so editing finishes and confirmCallback
        // runs directly.
        if (stickerView.getStickerCount() == 0) {
            textView.stickerView?.finishEdit()
            textView.confirmCallback?.invoke()
        } else {
            stickerView.exportBitmap(
                StickerBitmapCallback(
                    this
                )
            )
        }
    }

}
