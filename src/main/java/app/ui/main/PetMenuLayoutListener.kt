/*
 * A one-shot layout listener for the pet menu. After layout, it measures the space between the
 * menu's bottom and its parent's bottom. If that space cannot fit the filter panel plus an 8-unit
 * margin, it shifts the menu up by the shortfall and gives the guide the same offset.
 */
package app.ui.main

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.main.FilterPanelView
import com.netease.meowcam.ui.main.MainActivity

class PetMenuLayoutListener(val activity: MainActivity, val filterPanel: FilterPanelView) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener removes itself first, so the check runs for only the first layout change.
        v.removeOnLayoutChangeListener(this)
        val bottomSpace =
            (activity.findViewById<View>(ViewIds.callPetMenu).parent as ViewGroup).height - activity.findViewById<View>(ViewIds.callPetMenu).bottom
        if (bottomSpace < filterPanel.height + activity.getDimensionPx(8)) {
            // For example, a parent height of 1000 and a menu bottom of 900 give bottomSpace 100.
            // A panel of 150 plus a 16 px margin needs 166, so translationY becomes 100 - 166 =
            // -66, which moves the menu up 66 px.
            activity.findViewById<View>(ViewIds.callPetMenu).translationY =
                (bottomSpace - (filterPanel.height + activity.getDimensionPx(8)) * 1.0f)
            activity.findViewById<ConstraintLayout>(ViewIds.callPetGuide)?.translationY = activity.findViewById<View>(ViewIds.callPetMenu).translationY
        }
    }
}
