/*
 * On each global layout pass, resizes the sticker view's text-edit panel to the visible window
 * height. When that height grows back to the first height measured, it treats the soft keyboard as
 * hidden and closes the edit panel. skipDismiss lets other code suppress one such close, and it is
 * reset after being checked.
 */
package app.retouch.sticker

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.base.BaseActivity
import app.init.ViewIds
import app.util.DensityUtils
import com.netease.meowcam.ui.retouch.sticker.StickerView

class KeyboardLayoutListener(private val stickerView: StickerView, private val activity: BaseActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // 获取当前根视图在屏幕上显示的大小
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)

        val textEditLayout = stickerView.findViewById<RelativeLayout>(ViewIds.textEditLayout)
        val layoutParams = textEditLayout.layoutParams
        // Visible frame height minus 44 dp in pixels; for example, 2000 px visible at density 3
        // gives 2000 - 132 = 1868.
        var newHeight = r.height() - DensityUtils.dpToPx(stickerView.context, 44)
        // The first height measured becomes the baseline that later heights are compared against;
        // 0 means no baseline has been recorded yet.
        if (stickerView.initialHeight == 0) {
            stickerView.initialHeight = newHeight
        }
        // Runs only when the height changes, so repeated layout passes at the same size do
        // nothing.
        if (layoutParams.height != newHeight) {
            layoutParams.height = newHeight
            stickerView.findViewById<RelativeLayout>(ViewIds.textEditLayout).layoutParams = layoutParams
            // Keyboard hidden
            if (newHeight >= stickerView.initialHeight && stickerView.findViewById<RelativeLayout>(ViewIds.textEditLayout).visibility == View.VISIBLE) {
                // skipDismiss is cleared whether or not it blocked the close, so it covers a
                // single growth event.
                if (!stickerView.skipDismiss) {
                    stickerView.dismissTextEdit()
                }
                stickerView.skipDismiss = false
            }
        }
    }
}
