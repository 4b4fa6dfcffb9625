/*
 * Maps a 0..1 ratio onto the camera's auto-exposure compensation range and applies it to the live
 * preview. It builds a fresh preview request from the controller's surfaces, crop region and
 * capture callback, and that request replaces the session's repeating request. The clamped ratio
 * is also kept on the controller as exposureRatio. Nothing happens when the device, session or
 * controller is missing.
 */
package app.ui.main

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import com.netease.meowcam.ui.main.MainActivity

class ExposureCompensationSetter(private val activity: MainActivity) : (Float) -> Unit {

    override fun invoke(ratio: Float) {
        val cameraDevice: CameraDevice = activity.cameraController?.cameraDevice ?: return
        val session: CameraCaptureSession = activity.cameraController?.captureSession ?: return
        val cameraController1 = activity.cameraController ?: return
        val range = cameraController1.characteristics[CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE]
        val minExposure: Int = range.lower
        val maxExposure: Int = range.upper
        // A range of 0..0 means the device offers no compensation, so the call does nothing.
        if (!(minExposure == 0 && maxExposure == 0)) {
            val cameraController = activity.cameraController ?: return
            cameraController.exposureRatio = ratio
            // The ratio is stored first and then clamped, so exposureRatio ends within 0..1.
            if (cameraController.exposureRatio > 1.0f) {
                cameraController.exposureRatio = 1f
            }
            if (cameraController.exposureRatio < 0f) {
                cameraController.exposureRatio = 0f
            }
            // A ratio of 0 gives the maximum and 1 gives the minimum. With a range of -12..12 and
            // a ratio of 0.3, 12 - 24*0.3 = 4.8, which toInt below truncates to 4.
            val exposure = maxExposure - (maxExposure - minExposure) * cameraController.exposureRatio
            try {
                val builder = cameraDevice.createCaptureRequest(
                    CameraDevice.TEMPLATE_PREVIEW
                )
                for (surface in cameraController.surfaces) {
                    builder.addTarget(surface)
                }
                val afMode = cameraController.chooseAfMode(CameraMetadata.CONTROL_MODE_AUTO)
                builder[CaptureRequest.CONTROL_AF_MODE] = afMode
                builder[CaptureRequest.CONTROL_MODE] = CameraMetadata.CONTROL_MODE_AUTO
                builder[CaptureRequest.CONTROL_AF_TRIGGER] = CameraMetadata.CONTROL_AF_TRIGGER_IDLE
                builder[CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION] = exposure.toInt()
                // Carries the current crop region into the new request so digital zoom is kept.
                if (cameraController.cropRegion != null) {
                    builder[CaptureRequest.SCALER_CROP_REGION] = cameraController.cropRegion
                }
                val camRequest = builder.build()
                session.setRepeatingRequest(camRequest, cameraController.captureCallback, null)
            } catch (e: CameraAccessException) {
                // Only access errors are caught and printed, and then no new request is set.
                e.printStackTrace()
            }
        }
    }
}
