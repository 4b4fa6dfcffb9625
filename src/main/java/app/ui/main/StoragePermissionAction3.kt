/*
 * Permission-dialog callback that calls the activity's storage-granted handler if the system would
 * still show a storage rationale, and opens the app settings page otherwise. Both branches return
 * true, so a caller that dismisses on true always does.
 */
package app.ui.main

import permissions.dispatcher.PermissionUtils
import android.Manifest
import com.netease.meowcam.ui.main.MainActivity
import app.util.common.openAppSettings

class StoragePermissionAction3(private val activity: MainActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        return if (PermissionUtils.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.onStoragePermissionGranted()
            true
        } else {
            activity.openAppSettings()
            true
        }
    }
}
