/*
 * Both extensions take the receiver as dp and forward it to QMUI's dp2px.
 */
package app.util

import android.content.Context
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/*
 * dp to pixels in the extension forms callers use (12.dp(context), 1.dpf(context)).
 */

fun Int.dp(context: Context): Int = QMUIDisplayHelper.dp2px(context, this)

/**
 * The Float is the already rounded Int result, so no fraction survives.
 */
fun Int.dpf(context: Context): Float = QMUIDisplayHelper.dp2px(context, this).toFloat()
