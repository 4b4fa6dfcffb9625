/*
 * Invoking it with any view makes the gesture layout's content view request a new layout; the view
 * argument is ignored.
 */
package app.ui.main

import android.view.View
import com.netease.meowcam.ui.main.GestureLayout

internal class GestureLayoutRelayout(private val gestureLayout: GestureLayout) :
        (View) -> Unit
{
    override fun invoke(
        view: View,
    ) {
        gestureLayout.contentView.requestLayout()
    }
}
