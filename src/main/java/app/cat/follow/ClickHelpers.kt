package app.cat.follow

import android.view.View
import app.util.common.setClickListenerWithDefaults

/**
 * The follow list rows' click form (the debounced click of app.util.common).
 */
internal fun View.setOnClickClear(action: (View) -> Unit) = setClickListenerWithDefaults(action = action)
