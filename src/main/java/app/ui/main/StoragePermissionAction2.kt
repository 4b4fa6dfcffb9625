/*
 * Handles the storage-permission case. It opens the app settings when the system would show no
 * rationale for WRITE_EXTERNAL_STORAGE; otherwise it calls onStoragePermissionGranted. It always
 * returns true.
 */
package app.ui.main

import android.Manifest
import app.ui.main.DorleVikClickAction
import app.util.common.openAppSettings
import permissions.dispatcher.PermissionUtils

internal class StoragePermissionAction2(
    private val presenter: DorleVikClickAction
) : () -> Boolean {
    override fun invoke(): Boolean {
        // The rationale check returns false both before the first request and after a permanent
        // denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(
                presenter.activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            presenter.activity.openAppSettings()
        } else {
            presenter.activity.onStoragePermissionGranted()
        }
        return true
    }
}
