/*
 * A single shared click handler that ignores the clicked view and does nothing.
 */
package app.topic.ui

import android.view.View

object NoOpViewClickAction : (View) -> Unit {
    override fun invoke(v: View) {}
}
