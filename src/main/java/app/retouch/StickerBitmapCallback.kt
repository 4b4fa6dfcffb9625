/*
 * Forwards a produced sticker bitmap and its string pairs to the tab view's onBitmapCallback. It
 * then hides the sticker tab, handing it a StickerTabResetAction to run.
 */
package app.retouch

import android.graphics.Bitmap
import app.base.BaseActivity
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView
import com.netease.meowcam.ui.retouch.sticker.StickerView

class StickerBitmapCallback(private val retouchStickerView: RetouchStickerView, private val retouchTabView: RetouchTabView,
                            private val toaster: BaseActivity, private val stickerView: StickerView) : (Bitmap, List<Pair<String, String>>) -> Unit {

    override fun invoke(bitmap: Bitmap, list: List<Pair<String, String>>) {
        // The callback runs first, so the tab view receives the bitmap before the sticker tab
        // starts hiding.
        retouchTabView.onBitmapCallback?.invoke(bitmap, list)
        val view = retouchStickerView.findCachedView(ViewIds.retouchStickerTab) as RetouchStickerView
        view.hide(StickerTabResetAction(retouchTabView, toaster, stickerView))
    }
}
