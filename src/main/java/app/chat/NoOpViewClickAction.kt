/*
 * A shared singleton view-click callback that ignores the clicked view.
 */
package app.chat

import android.view.View

internal object NoOpViewClickAction: (View) -> Unit {
    override fun invoke(view: View) { }
}
