/*
 * A shared singleton click listener that ignores every click it receives.
 */
package app.ui.main

import android.view.View

object EmptyViewClickAction : (View) -> Unit {
    override fun invoke(view: View) {
        // No-op click handler
    }
}
