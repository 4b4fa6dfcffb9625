/*
 * Passes the filter-mode flag unchanged to the tab view's optional visibility callback.
 */
package app.retouch

import com.netease.meowcam.ui.retouch.RetouchTabView

class TabModeCallback(private val tabView: RetouchTabView) : (Boolean) -> Unit {

    override fun invoke(isFilterMode: Boolean) {
        tabView.visibilityCallback?.invoke(isFilterMode)
    }

}
