/*
 * Clears the activity's pending-reset flag, opens the app's settings screen, then returns false to
 * its caller.
 */
package app.ui.main

import app.util.common.openAppSettings
import com.netease.meowcam.ui.main.MainActivity

internal class CameraResetAction(private val activity: MainActivity) : Function0<Boolean> {

    override fun invoke(): Boolean {
        activity.resetPending = false
        activity.openAppSettings()
        return false
    }
}
