package app.ui.main

import android.Manifest
import app.util.common.openAppSettings

class StoragePermissionRequest(private val host: PermissionHost) : () -> Boolean {
    override fun invoke(): Boolean {
        // Returns true on either branch, so a PermissionGuideDialog using this always dismisses.
        return if (f4.a.b.b(host.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            host.activity.onStoragePermissionGranted()
            true
        } else {
            openAppSettings(host.activity)
            true
        }
    }
}
