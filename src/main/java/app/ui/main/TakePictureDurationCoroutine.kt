/*
 * Sets the shoot button's maximum duration to 30 seconds. It uses 15 seconds instead on low-end
 * devices or when the scene is target_select.
 */
package app.ui.main

import app.init.ViewIds
import app.util.common.isLowEndDevice
import com.netease.meowcam.ui.main.CameraShootView
import com.netease.meowcam.ui.main.MainActivity

fun updateTakePictureDuration(activity: MainActivity) {
    activity.findViewById<CameraShootView>(ViewIds.takePicture).maxDuration =
        if (!activity.isLowEndDevice() && activity.scene != "target_select") 30 * 1000L else 15 * 1000L
}
