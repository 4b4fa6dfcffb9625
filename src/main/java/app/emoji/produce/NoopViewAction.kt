/*
 * A view click handler that ignores the view it gets.
 */
package app.emoji.produce

import android.view.View

internal object NoopViewAction : (View) -> Unit {
    override fun invoke(p1: View) {
    }
}
