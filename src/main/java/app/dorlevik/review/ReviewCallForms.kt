package app.dorlevik.review

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.util.common.getSnapPosition

/**
 * The adapter position [helper] snaps [recyclerView] to (-1 when none).
 */
internal fun getSnapPosition(helper: SnapHelper, recyclerView: RecyclerView): Int = helper.getSnapPosition(recyclerView)
