/*
 * Mode-switch callback. It acts only when the activity allows switching.
 */
package app.ui.main

import app.init.ViewIds
import com.netease.meowcam.ui.main.CameraShootView
import com.netease.meowcam.ui.main.GestureLayout
import com.netease.meowcam.ui.main.MainActivity

class ModeChangeHandler(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(way: String) {
        if (MainActivity.canSwitchMode(activity)) {
            // Shutter and gestures are disabled only when the activity is not already busy;
            // otherwise they are left as they are.
            if (!activity.isBusy) {
                activity.findViewById<CameraShootView>(ViewIds.takePicture).isEnabled = false
                activity.findViewById<GestureLayout>(ViewIds.gestureLayout).isEnabled = false
            }
            activity.switchMode(way)
        }
    }
}
