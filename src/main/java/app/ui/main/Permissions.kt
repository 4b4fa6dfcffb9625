/*
 * Permission gates for the main activity's camera and recording actions. Each action runs at once
 * when its permissions are held. Otherwise it requests them with code 1 for the camera, or code 2
 * for storage and audio. onPermissionsResult then finishes the work if access is granted.
 */
package app.ui.main

import android.Manifest
import androidx.core.app.ActivityCompat
import com.netease.meowcam.ui.main.MainActivity
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

fun MainActivity.initCameraLoaderWithPermissionCheck() {
    if (!PermissionUtils.hasSelfPermissions(this, *cameraPermissions)) {
        ActivityCompat.requestPermissions(this, cameraPermissions, 1)
    } else {
        initCameraLoader()
    }
}

private val recordPermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.RECORD_AUDIO
)


fun MainActivity.recordVideoWithPermissionCheck(immediately: Boolean, duration: Long) {
    if (PermissionUtils.hasSelfPermissions(this, *recordPermissions)) {
        recordVideo(immediately, duration)
    } else {
        // Stored before the request so the code 2 result can grant it.
        pendingRequest = WeakMainActivityCallback(this, immediately, duration)
        ActivityCompat.requestPermissions(this, recordPermissions, 2)
    }
}

/**
 * File-level, so it is shared by every activity instance and holds only the latest recording
 * request.
 */
private var pendingRequest: GrantableRequest? = null

/**
 * Routes the permission results of MainActivity: 1 = camera (initCameraLoader), 2 = recording
 * (the pending recording request). Returns false when the camera or microphone was refused.
 */
fun MainActivity.onPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
    // An empty result array counts as refused.
    val granted = grantResults.isNotEmpty() && PermissionUtils.verifyPermissions(*grantResults)
    when (requestCode) {
        1 -> if (granted) initCameraLoader()
        2 -> {
            if (granted) pendingRequest?.grant()
            // Cleared whether or not access was granted, so a refusal drops the request.
            pendingRequest = null
        }
    }
    return granted
}
