/*
 * Reports a delete_all_paster analytics event, logged with no parameters, and then removes every
 * sticker from the given StickerView on click.
 */
package app.retouch.sticker

import android.view.View
import app.log.Logger
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.umeng.analytics.MobclickAgent

class DeleteAllClickListener(
    val view: RetouchStickerView,
    val stickerView: StickerView
) : (View) -> Unit {

    override fun invoke(view: View) {
        val context = this.view.context
        Logger.logDebug("[report event] eventId delete_all_paster params null")
        MobclickAgent.onEvent(context, "delete_all_paster")
        stickerView.deleteAll()
    }
}
