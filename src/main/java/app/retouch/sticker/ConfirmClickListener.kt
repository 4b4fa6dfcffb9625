/*
 * Handles the confirm button. It logs and reports a PS_confirm event. It then either closes the
 * panel when no stickers were placed, or asks the sticker view to render its result, which is
 * passed on through SaveBitmapCallback.
 */
package app.retouch.sticker

import android.view.View
import app.log.Logger
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

class ConfirmClickListener(
    val view: RetouchStickerView,
    val stickerView: StickerView
) : (View) -> Unit {

    override fun invoke(view: View) {
        val context = this.view.context
        val params = HashMap<String, Any>()
        params["confirm"] = "贴纸"
        Logger.logDebug("[report event] eventId PS_confirm params $params")
        MobclickAgent.onEventObject(context, "PS_confirm", params)
        // With no stickers there is nothing to render, so leftovers are cleared and the close
        // callback runs instead of the complete callback.
        if (stickerView.stickerCount == 0) {
            this.view.stickerView?.deleteAll()
            this.view.closeCallback?.invoke()
        } else {
            // The callback gets this listener so it can reach view.completeCallback.
            stickerView.saveBitmap(SaveBitmapCallback(this))
        }
    }
}
