package app.ui.main

import android.Manifest
import com.netease.meowcam.ui.main.MainActivity
import app.util.common.openAppSettings

class StoragePermissionAction3(private val activity: MainActivity) : () -> Boolean {
    /**
     * Returns true on either branch, so a PermissionGuideDialog using this always dismisses.
     */
    override fun invoke(): Boolean {
        return if (f4.a.b.b(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.onStoragePermissionGranted()
            true
        } else {
            openAppSettings(activity)
            true
        }
    }
}
