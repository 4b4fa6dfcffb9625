/*
 * Click handler singleton that ignores the view and does nothing.
 */
package app.dorlevik.home

import android.view.View

object HomeEmptyClick : Function1<View, Unit> {
    override fun invoke(view: View): Unit = Unit
}
