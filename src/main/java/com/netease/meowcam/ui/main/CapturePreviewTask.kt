/*
 * Takes one still photo through the activity's camera controller and hands the processed bitmap
 * back through a CompletableDeferred. `execute` first adds a one-off image listener to the
 * controller's `photoCallbacks`, then sends a still-capture request, then plays a short
 * white-flash fade on the preview. When the image bytes arrive, the listener decodes them on the
 * IO dispatcher. It then caps the height, rotates the image and mirrors it for the front camera,
 * and crops it to the preview view's aspect ratio. Finally it completes `callback` on the
 * activity's main scope. If building or sending the request throws `CameraAccessException`, the
 * listener is removed and `callback` completes with the exception instead.
 */
package com.netease.meowcam.ui.main

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.view.animation.LinearInterpolator
import app.anim.CameraController
import app.log.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `callback` is the only way results leave this class: it gets either the finished bitmap or the
 * capture exception.
 */
class CapturePreviewTask(
    val activity: MainActivity,
    val view: GPUImageVideoView,
    val callback: CompletableDeferred<Bitmap>
) {

    /**
     * The listener must be in `photoCallbacks` before `capture` is called, so that the image data
     * has somewhere to go when it arrives. The flash animation runs whether or not the request was
     * sent.
     */
    fun execute() {

        // Register a listener for the captured image data
        val imageCallback = object : CameraController.ImageCallback {
            override fun onImageData(bs: ByteArray) {
                // Decoding, scaling, rotating and cropping are moved off the main thread by
                // `withContext(Dispatchers.IO)`, while the coroutine itself belongs to the
                // activity's main scope.
                activity.mainScope.launch {
                    val bitmap = withContext(Dispatchers.IO) {
                        // Orientation and the front-camera flag are read when the bytes arrive,
                        // not when the request was sent; the `!!` throws if the controller has
                        // been cleared by then.
                        val orientation: Int =
                            this@CapturePreviewTask.activity.cameraController!!.getDisplayOrientation()
                        val frontCamera: Boolean =
                            this@CapturePreviewTask.activity.cameraController!!.isFrontCamera()
                        var bitmap: Bitmap

                        bitmap = BitmapFactory.decodeByteArray(
                            bs,
                            0,
                            bs.size,
                            BitmapFactory.Options().apply {
                                // RGB_565 uses two bytes per pixel and keeps no alpha channel.
                                inPreferredConfig = Bitmap.Config.RGB_565
                            })

                        // limit the bitmap height to 2000
                        if (bitmap.height > 2000) {
                            // The width is scaled by the same factor to keep the aspect ratio, for
                            // example 3000x4000 gives scale 2.0 and a 1500x2000 result.
                            val scale = bitmap.height * 1.0f / 2000
                            var width: Float = bitmap.width / scale
                            bitmap =
                                Bitmap.createScaledBitmap(bitmap, width.toInt(), 2000, true)
                        }

                        // rotate by the camera orientation
                        if (orientation != 0) {
                            val matrix: Matrix = Matrix()
                            // Rotation is about the centre; `createBitmap` with a matrix sizes its
                            // output to the transformed bounds, so a 90 or 270 degree turn swaps
                            // width and height.
                            matrix.setRotate(
                                1.0f * orientation,
                                bitmap.width / 2.0f,
                                bitmap.height / 2.0f
                            )
                            if (frontCamera) {
                                // `postScale` applies the mirror after the rotation, so the
                                // front-camera image is flipped in its final upright orientation.
                                matrix.postScale(-1.0f, 1.0f); // mirror horizontally (left <-> right)
                            }
                            bitmap = Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                false
                            )
                        }

                        // crop to the view's aspect ratio
                        val squareViewSize: Int
                        val bitmapRatio = 1.0f * bitmap.width / bitmap.height
                        val viewRatio = 1.0f * this@CapturePreviewTask.view.width / view.height
                        Logger.logInfo("bitmapRatio:$bitmapRatio viewRatio:$viewRatio")
                        if (viewRatio > bitmapRatio) {
                            // Here the view is wider than the bitmap, so rows are cut. For
                            // example, a 1500x2000 bitmap (ratio 0.75) in a square view (ratio
                            // 1.0) gives (2000 - 1500) / 2 = 250, which keeps rows 250 to 1750 for
                            // a 1500x1500 result.
                            squareViewSize = ((bitmap.height - bitmap.width / viewRatio) / 2).toInt()

                            // crop top and bottom equally
                            bitmap = Bitmap.createBitmap(
                                bitmap,
                                0,
                                squareViewSize,
                                bitmap.width,
                                bitmap.height - 2 * squareViewSize
                            )
                        } else if (viewRatio < bitmapRatio) {
                            // Here the view is narrower, so columns are cut. For example, a
                            // 2000x1500 bitmap in a square view gives 250, which keeps a 1500x1500
                            // centre. If the ratios are equal, neither branch runs and nothing is
                            // cropped.
                            squareViewSize = ((bitmap.width - bitmap.height * viewRatio) / 2).toInt()
                            bitmap = Bitmap.createBitmap(
                                bitmap,
                                squareViewSize,
                                0,
                                bitmap.width - 2 * squareViewSize,
                                bitmap.height
                            )
                        }
                        bitmap
                    };
                    // `complete` only takes effect the first time; later calls on an already
                    // completed deferred return false and change nothing.
                    callback.complete(bitmap);

                }
            }
        }
        // With a null controller, no listener is added and no request is sent, but the flash below
        // still plays.
        activity.cameraController?.apply {
            photoCallbacks.add(imageCallback)
        }

        // send a still capture request
        activity.cameraController?.let {
            val cameraDevice = it.cameraDevice
            val captureSession = it.captureSession
            // If either the device or the session is missing, the request is skipped without
            // completing `callback`.
            if (cameraDevice != null && captureSession != null) {
                try {
                    val builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)

                    // add photo surface target
                    builder.addTarget(it.imageReader.surface)

                    // apply exposure compensation
                    val range = it.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                    if (range != null) {
                        val minExposure = range.lower;
                        val maxExposure = range.upper;
                        // Exposure ratio 0 selects the upper end of the range and 1 selects the
                        // lower end. For example, a range of -12..12 with ratio 0.25 gives 12 - 24
                        // * 0.25 = 6; `toInt` truncates any fraction.
                        val exposure = maxExposure - (maxExposure - minExposure) * it.exposureRatio;
                        builder.set(
                            CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
                            exposure.toInt()
                        );
                    }

                    // apply zoom factor
                    if (it.cropRegion != null) {
                        // This reuses the controller's current crop region, so the still keeps the
                        // zoom that was applied there.
                        builder.set(CaptureRequest.SCALER_CROP_REGION, it.cropRegion);
                    }

                    // use auto focus for the capture
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

                    // No capture listener or handler is passed, so capture progress is not
                    // observed here; the result arrives only through the image listener.
                    it.captureSession?.capture(builder.build(), null, null)
                } catch (e: CameraAccessException) {
                    // The error is printed and callback completes with it, and the flash
                    // below still runs.
                    e.printStackTrace()
                    // Removing the listener stops it from firing on a later capture that this task
                    // did not request.
                    it.photoCallbacks.remove(imageCallback)
                    callback.completeExceptionally(e)
                }
            }
        }

        // flash animation on the preview
        val animator: ObjectAnimator =
            ObjectAnimator.ofFloat(this@CapturePreviewTask.view.flashView, "alpha", 0.8f, 0.0f)
                .apply {
                    // Alpha falls linearly from 0.8 to 0 over 200 ms, which makes the preview
                    // flash briefly.
                    interpolator = LinearInterpolator()
                    duration = 200L
                }
        animator.start()

    }
}
