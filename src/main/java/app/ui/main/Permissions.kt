package app.ui.main

import android.Manifest
import androidx.core.app.ActivityCompat
import com.netease.meowcam.ui.main.MainActivity

private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

fun MainActivity.initCameraLoaderWithPermissionCheck() {
    if (!f4.a.b.a(this, *cameraPermissions)) {
        // Request code 1 marks the camera request; the permission result must be matched on it.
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
    if (f4.a.b.a(this, *recordPermissions)) {
        recordVideo(immediately, duration)
    } else {
        // The call's arguments are stored before the code 2 request, replacing any earlier pending
        // one.
        pendingRequest = WeakMainActivityCallback(this, immediately, duration)
        ActivityCompat.requestPermissions(this, recordPermissions, 2)
    }
}

/**
 * Top-level, so one slot is shared by every MainActivity instance.
 */
private var pendingRequest: f4.a.a? = null
