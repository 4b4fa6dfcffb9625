package app.emoji.produce

import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.init.ViewIds
import app.log.ImageLoader
import app.log.Logger
import app.log.logMessage
import app.retouch.sticker.addRecentSticker
import app.retouch.sticker.markStickerRead
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.ui.emoji.EmojiEditView
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * Click handler for one sticker. It reports the click and marks the sticker read. It then adds the
 * sticker to the edit view unless the limit is reached.
 */
class StickerSelectAction(
    private val chooseView: EmojiStickerChooseView,
    private val editView: EmojiEditView,
    private val toaster: BaseActivity,
    private val stickerLoader: ImageLoader
) : (Sticker) -> Unit {
    // CustomStickerAddAction reads the editor through this (EmojiListAccess.kt: editView).
    fun getEditViewValue(): EmojiEditView = editView

    override fun invoke(sticker: Sticker) {
        val context = chooseView.context
        val params = HashMap<String, Any?>()
        params["name"] = sticker.name
        logMessage("[report event] eventId paster_click params $params")
        MobclickAgent.onEventObject(context, "paster_click", params)
        // Marking read and the recent-list update run even when the limit blocks the add.
        markStickerRead(chooseView.context, sticker)
        // Only stickers picked outside the first page go to the recent list
        val viewPager = chooseView.findViewById<ViewPager>(ViewIds.stickerViewPager)
        if (viewPager.currentItem != 0) {
            addRecentSticker(chooseView.context, sticker)
        }
        // The edit view holds at most 20 stickers
        if (editView.getStickerCount() == 20) {
            logMessage("[report event] eventId paster_limit_toast params null")
            MobclickAgent.onEvent(chooseView.context, "paster_limit_toast")
            val message = "您编辑的贴纸数量已达上限"
            toaster.showInfoToast(message)
        } else {
            // This is called before the image load starts, so it still runs if the load fails.
            editView.prepareForNewSticker()
            stickerLoader.loadUrlWithListener(
                sticker.resourceUrl,
                // The loaded picture goes onto the photo as the user's own sticker.
                CustomStickerAddAction(this, sticker)
            )
        }
    }
}
