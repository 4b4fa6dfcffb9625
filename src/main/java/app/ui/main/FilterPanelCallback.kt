/*
 * Each call works out how far the call-pet menu has to rise and animates the menu and its guide
 * there over 300 ms. It then installs the hide callback that animates both back to 0.
 */
package app.ui.main

import android.view.View
import android.view.ViewGroup
import app.init.ViewIds
import app.util.common.getDimensionPx

/**
 * Told the height of the filter panel as it slides in: the call-pet button (and its guide) move
 * up so they stay 8dp above the panel; they go back when the panel hides.
 */
class FilterPanelCallback(private val handler: FilterButtonClickHandler) : (Int) -> Unit {
    override fun invoke(panelHeight: Int) {
        val activity = handler.activity
        // Returns quietly when there is no menu view or its parent is not a ViewGroup.
        val menu = activity.findViewById<View>(ViewIds.callPetMenu) ?: return
        val parent = menu.parent as? ViewGroup ?: return
        val bottomSpace = parent.height - menu.bottom
        val needed = panelHeight + activity.getDimensionPx(8)
        // Example: parent height 1000 and menu bottom 900 give bottomSpace 100. With panelHeight
        // 300 and 8dp of 24 px, needed is 324, so the offset is -224 and the menu moves up. If the
        // space is large enough, the offset is 0.
        val offset = if (bottomSpace < needed) (bottomSpace - needed).toFloat() else 0f
        menu.animate().translationY(offset).setDuration(300L).start()
        activity.findViewById<View>(ViewIds.callPetGuide)?.animate()?.translationY(offset)?.setDuration(300L)?.start()
        // Assigned on every call, so it replaces whatever hide callback was set before.
        activity.filterPanel.onPanelHidden = {
            menu.animate().translationY(0f).setDuration(300L).start()
            activity.findViewById<View>(ViewIds.callPetGuide)?.animate()?.translationY(0f)?.setDuration(300L)?.start()
        }
    }
}
