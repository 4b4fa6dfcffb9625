/*
 * Wraps a reset of the tab view as a no-argument action, so it can be passed as a completion
 * callback, such as the one StickerBitmapCallback gives to the sticker tab's hide.
 */
package app.retouch

import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.sticker.StickerView

class StickerTabResetAction(private val tabView: RetouchTabView, private val toaster: BaseActivity,
                            private val stickerView: StickerView) : () -> Unit {

    override fun invoke() {
        tabView.reset()
    }
}
