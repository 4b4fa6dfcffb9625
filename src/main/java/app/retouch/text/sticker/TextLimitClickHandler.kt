/*
 * Handles an add-text tap. When the sticker view holds exactly 20 stickers, it logs and reports a
 * text_limit_toast event and shows a limit toast. Otherwise it asks the text view's sticker view
 * to add text.
 */
package app.retouch.text.sticker

import android.view.View
import app.base.BaseActivity
import app.log.Logger
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.RetouchTextView
import com.umeng.analytics.MobclickAgent

class TextLimitClickHandler(
    private val textView: RetouchTextView,
    private val stickerView: StickerView,
    private val activity: BaseActivity
) : (View) -> Unit {

    override fun invoke(p1: View) {
        if (stickerView.getStickerCount() == 20) {
            Logger.logInfo("[report event] eventId text_limit_toast params null")
            MobclickAgent.onEvent(textView.context, "text_limit_toast")
            activity.showInfoToast("您添加的文字数量已达上限")
        } else textView.stickerView?.addText()
    }

}
