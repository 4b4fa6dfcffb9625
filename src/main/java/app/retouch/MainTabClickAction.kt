/*
 * Switches the tab view to Main mode and reports the clicked view's height as the new panel
 * height.
 */
package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.RetouchTabView

class MainTabClickAction(
    private val tabView: RetouchTabView
) : (View) -> Unit {

    override fun invoke(view: View) {
        tabView.mTabMode.value = RetouchTabView.TabMode.Main
        tabView.onPanelHeightChanged?.invoke(view.height)
    }
}
