/*
 * Four names for the same conversion. All of them forward unchanged to QMUI's dp2px, so they
 * always give the same result.
 */
package app.util

import android.content.Context
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * Converts dp to pixels for the screen of the given context (QMUI's dp2px, under the names
 * callers use).
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = QMUIDisplayHelper.dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Int): Int = QMUIDisplayHelper.dp2px(context, dp)

    @JvmStatic
    fun dp(context: Context, dp: Int): Int = QMUIDisplayHelper.dp2px(context, dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = QMUIDisplayHelper.dp2px(context, dp)
}
