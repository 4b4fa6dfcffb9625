/*
 * One forwarding call, whose result is exactly QMUI's status bar height.
 */
package app.util

import android.content.Context
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/**
 * The status bar's height in pixels (QMUI's helper, under the name callers use).
 */
object StatusBarUtils {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = QMUIStatusBarHelper.getStatusbarHeight(context)
}
