/*
 * Forwards a selected tab index to the retouch tab view's onIndexSelected callback, doing nothing
 * when that callback is null.
 */
package app.retouch

import android.widget.TextView
import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.sticker.StickerView

class TabIndexListener(
        private val tabView: RetouchTabView,
        private val adapter: BaseActivity,
        private val titleView: TextView,
        private val stickerView: StickerView
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        tabView.onIndexSelected?.invoke(index)
    }
}
