/*
 * Infers the soft keyboard from layout changes: screen height minus the visible frame's bottom is
 * stored in pendingFlags, and onKeyboardHidden runs only when a positive value drops to zero or
 * below.
 */
package app.dorlevik

import android.graphics.Rect
import android.view.View
import app.util.common.getScreenHeight

// 输入框高度变化 判断键盘
internal class KeyboardLayoutListener(
        private val fragment: CommentDialog
): View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val r = android.graphics.Rect()
        fragment.dialog?.window?.decorView?.getWindowVisibleDisplayFrame(r)
        // Example: screen 2000 and visible bottom 1200 give 800 (keyboard up); bottom 2000 gives
        // 0.
        val keypadHeight: Int = fragment.activity!!.getScreenHeight() - r.bottom
        if (keypadHeight > 0) {
            //待处理(键盘弹起)
            fragment.pendingFlags = keypadHeight
        } else {
            //隐藏键盘 键盘弹起过 才去隐藏
            if (fragment.pendingFlags > 0) {
                fragment.onKeyboardHidden()
            }
            fragment.pendingFlags = keypadHeight
        }
    }
}
