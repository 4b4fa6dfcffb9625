/*
 * Shared no-op view listener for APIs that require a click handler.
 */
package app.ui.main

import android.view.View

object EmptyViewAction : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
