/*
 * Forwards a visibility change to the tab view's listener, and does nothing if no listener is set.
 */
package app.retouch

import com.netease.meowcam.ui.retouch.RetouchTabView

internal class TabVisibilityCallback(private val tabView: RetouchTabView) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        tabView.listener?.invoke(visible)
    }
}
