/*
 * Makes the same choice as StoragePermissionAction3 but reaches the activity through a
 * PermissionHost. With a rationale it calls the storage-granted handler, otherwise it opens app
 * settings, and it always returns true.
 */
package app.ui.main

import permissions.dispatcher.PermissionUtils
import android.Manifest
import app.util.common.openAppSettings

class StoragePermissionRequest(private val host: PermissionHost) : () -> Boolean {
    override fun invoke(): Boolean {
        return if (PermissionUtils.shouldShowRequestPermissionRationale(host.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            host.activity.onStoragePermissionGranted()
            true
        } else {
            host.activity.openAppSettings()
            true
        }
    }
}
