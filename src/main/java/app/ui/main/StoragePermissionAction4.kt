/*
 * If no rationale should be shown for WRITE_EXTERNAL_STORAGE, this opens the app settings.
 * Otherwise it calls onStoragePermissionGranted. It always returns true.
 */
package app.ui.main

import permissions.dispatcher.PermissionUtils
import app.util.common.openAppSettings
import com.netease.meowcam.ui.main.MainActivity

class StoragePermissionAction4(val host: AlbumClickHandler) : () -> Boolean {
    override fun invoke(): Boolean {
        val activity = host.activity
        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            activity.openAppSettings()
        } else {
            MainActivity.onStoragePermissionGranted(activity)
        }
        return true
    }
}
