package app.dorlevik.home

import android.view.View
import app.util.common.setClickListenerWithDefaults

// The call forms the today-feed helpers of this package use for library calls.

/**
 * A click listener that ignores taps closer than [millis] to the last one.
 */
internal fun setClickListener(view: View, millis: Long, doClick: () -> Unit) =
    view.setClickListenerWithDefaults(millis) { doClick() }

internal fun setClickListenerWithDefaults(view: View, millis: Long, action: (View) -> Unit) =
    view.setClickListenerWithDefaults(millis, action)
