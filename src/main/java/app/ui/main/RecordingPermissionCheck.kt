/*
 * Gates the start of recording. When the activity came from target_select and video recording is
 * not allowed by the intent, it refuses with a toast. Otherwise it records whether both camera and
 * audio permission are held, asks for camera permission when it is missing, and schedules delayed
 * recording.
 */
package app.ui.main

import permissions.dispatcher.PermissionUtils
import app.base.showToastDefault
import com.netease.meowcam.ui.main.MainActivity
import kotlinx.coroutines.launch

/**
 * Checks whether recording permissions are currently in place.
 */
class RecordingPermissionCheck(val activity: MainActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        // The extra defaults to false, so a missing extra counts as recording not allowed.
        if (activity.source == "target_select" && !activity.intent.getBooleanExtra(
                "enable_record_video",
                false
            )
        ) {
            showToastDefault(activity, "照片和视频不能同时上传哦")
            return false
        }
        activity.waitingForResult = false
        // 检查是否拥有相机权限和录音权限
        val cameraPerm = activity.hasCameraPermission()
        val recordPerm = PermissionUtils.hasSelfPermissions(activity, "android.permission.RECORD_AUDIO")
        // Both camera and microphone permission must be held for this flag to be true.
        activity.hasRecordPermission = cameraPerm && recordPerm
        if (cameraPerm == false)
            MainActivity.requestCameraPermission(activity)
        else {
            // Recording is scheduled whenever camera permission exists, even without audio
            // permission. The job is kept in recordJob.
            activity.recordJob = activity.scope.launch {
                this@RecordingPermissionCheck.recordAfterDelay()
            }
        }
        return activity.hasRecordPermission
    }
}
