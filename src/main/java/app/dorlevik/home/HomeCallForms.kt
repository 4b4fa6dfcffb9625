package app.dorlevik.home

import android.content.Context
import app.util.common.getDimensionPx

/**
 * Plain-call form of Context.getDimensionPx: [dp] in pixels for [context].
 */
internal fun getDimensionPx(context: Context, dp: Int): Int = context.getDimensionPx(dp)
