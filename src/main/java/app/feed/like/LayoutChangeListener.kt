/*
 * A one-shot layout hook that unregisters itself and runs its action on the first layout callback.
 */
package app.feed.like

import android.view.View

/**
 * Runs [action] at the first layout of the view it is added to (a moment row's first image, whose
 * measured size the image urls need), then removes itself.
 */
class LayoutChangeListener(private val action: () -> Unit) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // It is removed before the action runs, so a relayout caused by the action cannot trigger
        // it again.
        v.removeOnLayoutChangeListener(this)
        action()
    }
}
