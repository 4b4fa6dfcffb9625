/*
 * Click handler that does nothing; reuse the companion instance.
 */
package app.dorlevik

import android.view.View

internal class NoOpClickAction : (View) -> Unit {
    override fun invoke(view: View) {

    }

    companion object {
        val instance = NoOpClickAction()
    }
}
