/*
 * On a camera frame, shows the activity's last filter in the switch view if filterShown is false,
 * then sets the flag.
 */
package app.ui.main

import app.anim.CameraController
import app.init.ViewIds
import com.netease.meowcam.ui.main.FilterSwitchView
import com.netease.meowcam.ui.main.MainActivity

class VideoReadyListener(private val owner: MainActivity.CameraListener) : CameraController.FrameListener {
    override fun onFrame() {
        if (!owner.activity.filterShown) {
            owner.activity.lastFilter?.let {
                owner.activity.findViewById<FilterSwitchView>(ViewIds.filterSwitchView).showFilter(it)
            }
            // The flag is set even without a last filter, so later frames skip this until it is
            // cleared.
            owner.activity.filterShown = true
        }
    }
}
