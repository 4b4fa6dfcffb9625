/*
 * When no storage permission rationale should be shown, the app settings screen is opened;
 * otherwise onStoragePermissionGranted is called on the activity. The action always returns true.
 */
package app.ui.main

import permissions.dispatcher.PermissionUtils
import app.util.common.openAppSettings
import com.netease.meowcam.ui.main.MainActivity

class StoragePermissionAction(private val activity: MainActivity) : Function0<Boolean> {

    override fun invoke(): Boolean {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.openAppSettings()
        } else {
            MainActivity.onStoragePermissionGranted(activity);
        }
        return true
    }

}
