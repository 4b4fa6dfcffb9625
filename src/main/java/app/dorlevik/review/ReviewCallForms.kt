package app.dorlevik.review

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.util.common.getSnapPosition
import app.util.common.isNetworkAvailable
import app.util.common.setClickListenerWithDefaults as setViewClickListener
import app.util.common.showOrHide as viewShowOrHide

/**
 * The adapter position [helper] snaps [recyclerView] to (-1 when none).
 */
internal fun getSnapPosition(helper: SnapHelper, recyclerView: RecyclerView): Int = helper.getSnapPosition(recyclerView)

/**
 * Plain-call form of View.setClickListenerWithDefaults (300 ms throttle).
 */
internal fun setClickListenerWithDefaults(view: android.view.View, action: (android.view.View) -> Unit) =
        view.setViewClickListener(300L, action)

/**
 * Plain-call form of View.showOrHide.
 */
internal fun showOrHide(view: android.view.View, show: Boolean) =
        view.viewShowOrHide(show)

/** Plain-call form of Context.isNetworkAvailable. */
internal fun isNetworkAvailable(context: android.content.Context): Boolean = context.isNetworkAvailable()
