/*
 * Handles a tap on the switch-camera guide: hides the guide, records in preferences that it was
 * shown, resets the gesture layout, then switches the camera.
 */
package app.ui.main

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import app.log.putPreference
import com.netease.meowcam.ui.main.GestureLayout
import com.netease.meowcam.ui.main.MainActivity

class SwitchGuideClickAction(val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.findViewById<ConstraintLayout?>(ViewIds.switchCameraGuide)?.visibility = View.GONE
        activity.putPreference("switch_camera_guide_shown", true)

        activity.findViewById<GestureLayout>(ViewIds.gestureLayout).reset()

        val filterPanel = activity.filterPanelView()
        // When the filter panel is open, the switch runs in the collapse callback, so it waits
        // until the panel has closed.
        if (filterPanel.isExpanded) {
            filterPanel.collapse { activity.switchCamera() }
        } else {
            activity.switchCamera()
        }
    }
}
