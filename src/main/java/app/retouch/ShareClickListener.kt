/*
 * Save-button handler for the sticker share screen. It logs and reports a save event, then loads
 * the temporary image and passes the bitmap to StickerSaveCallback.
 */
package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.ShareStickerActivity
import com.umeng.analytics.MobclickAgent
import app.log.Logger

class ShareClickListener(val activity: ShareStickerActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        Logger.log("[report event] eventId emojipic_save params null")
        MobclickAgent.onEvent(activity, "emojipic_save")
        // 存图片
        activity.imageLoader.loadUrlWithListener(activity.tempImagePath, StickerSaveCallback(this))
    }

}
