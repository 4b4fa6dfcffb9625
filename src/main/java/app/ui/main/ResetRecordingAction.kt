/*
 * Clears the pending-request flag and reinitializes the camera loader through its permission
 * check, then always returns true.
 */
package app.ui.main

import com.netease.meowcam.ui.main.MainActivity

class ResetRecordingAction(private val activity: MainActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.isPendingRequest = false
        activity.initCameraLoaderWithPermissionCheck()
        return true
    }
}
