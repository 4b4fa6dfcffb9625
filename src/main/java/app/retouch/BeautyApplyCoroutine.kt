/*
 * Runs face detection on a bitmap off the main thread, then either shows a "no face" toast or
 * builds one beauty effect for the tab's current mode and applies it to the GPU view. Detection
 * runs inside withContext(Dispatchers.Default), and the UI work is launched on the activity's
 * scope. That launch is not a child of withContext, so runBeautyApply returns without waiting for
 * it. MaskEffectBuilder holds the source bitmap, the detected contours and a list of filter
 * layers. Each mode branch appends to that list, and only the first layer is ever attached to the
 * view.
 */
package app.retouch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.widget.Toast
import app.beauty.eye.EyeOffsetFilter
import app.beauty.eye.MaskEffectBuilder
import app.beauty.eye.SaturationMaskFilter
import app.init.ViewIds
import app.log.PointGeometry
import com.netease.mape.DistanceFieldImage
import com.netease.mape.FaceDeformedUtil
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.curAdjustFilter
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView
import com.netease.meowcam.widget.FilterAdjustBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal suspend fun runBeautyApply(host: PetBitmapAction, sourceBitmap: Bitmap) {
    val activity = host.owner.activity
    // Detection may be slow, so it runs on the default dispatcher rather than the caller's thread.
    withContext(Dispatchers.Default) {
        val data = activity.mAiViewModel.detectFaces(sourceBitmap)
        activity.scope.launch {
            // Loading is hidden before the branch, so it is cleared whether or not a face was
            // found.
            activity.showLoading(false)
            if (data.isNullOrEmpty()) {
                // The toast is chosen by beautyMode's ordinal: 0 and 1 share one message and 2 and
                // 3 each have their own. Any other ordinal shows no toast at all.
                when (activity.findViewById<RetouchTabView>(ViewIds.retouchTabView).beautyMode.ordinal) {
                    0, 1 -> {
                        activity.showToast(activity.getString(R.string.light_eye_no_cat), Toast.LENGTH_LONG)
                    }

                    2 -> {
                        activity.showToast(activity.getString(R.string.beauty_nose_no_cat), Toast.LENGTH_LONG)
                    }

                    3 -> {
                        activity.showToast(activity.getString(R.string.round_face_no_cat), Toast.LENGTH_LONG)
                    }
                }
            } else {
                val view = activity.findViewById<RetouchTabView>(ViewIds.retouchTabView)
                    .findViewById<View>(ViewIds.retouchBeautyTab) as RetouchBeautyView

                // Every mode below reads contours and layers from this builder, so it must be
                // created before any branch runs.
                val petEffect = MaskEffectBuilder(sourceBitmap, data, null)
                if (view.mode == RetouchBeautyView.Mode.LIGHT_EYE) petEffect.addDistanceFieldLayer(view.context, view.intensity * 1.5f)
                if (view.mode == RetouchBeautyView.Mode.BIG_EYE) petEffect.addContourLayer(view.intensity)

                // The nose branch builds a mask with one white polygon per face on a black
                // background. It turns that mask into a distance-field image and hands the result
                // to a SaturationMaskFilter.
                if (view.mode == RetouchBeautyView.Mode.BEAUTY_NOSE) {
                    val intensity = view.intensity

                    // 绘制二值化
                    val binaryBitmap = Bitmap.createBitmap(
                        petEffect.bitmap.width,
                        petEffect.bitmap.height,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(binaryBitmap)
                    // The background is filled with opaque black, so only the nose polygons end up
                    // white in the mask.
                    canvas.drawARGB(255, 0, 0, 0)
                    val paint = Paint()
                    paint.color = Color.argb(255, 255, 255, 255)
                    petEffect.contours.map { it.second }.forEach {
                        // This takes points 10 through 16 of each contour. A contour with fewer
                        // than 17 points throws IndexOutOfBoundsException here.
                        val nosePoints = listOf(
                            it[10],
                            it[11],
                            it[12],
                            it[13],
                            it[14],
                            it[15],
                            it[16]
                        )
                        val path = Path()
                        // The path starts at the first point, and the loop then also draws a line
                        // to that same point. close() joins the last point back to the first to
                        // finish the filled polygon.
                        path.moveTo(nosePoints[0].x, nosePoints[0].y)
                        nosePoints.forEach { point ->
                            path.lineTo(point.x, point.y)
                        }
                        path.close()
                        canvas.drawPath(path, paint)
                        val p1 = PointGeometry.distanceBetween(nosePoints[0], nosePoints[2])
                        val wingDists = floatArrayOf(
                            PointGeometry.distanceBetween(nosePoints[1], nosePoints[4]),
                            PointGeometry.distanceBetween(nosePoints[1], nosePoints[5])
                        )

                        wingDists.average()
                    }


                    // ALPHA_8 keeps a single channel. The grayscale copy of the mask goes here and
                    // is then turned in place into the distance field.
                    val distanceFieldBitmap = Bitmap.createBitmap(
                        binaryBitmap.width,
                        binaryBitmap.height,
                        Bitmap.Config.ALPHA_8
                    )
                    DistanceFieldImage.createGrayImage(binaryBitmap, distanceFieldBitmap)
                    DistanceFieldImage.createDistanceFieldImage(
                        distanceFieldBitmap, 5f
                    )

                    val distanceFieldArgbBitmap = Bitmap.createBitmap(
                        distanceFieldBitmap.width,
                        distanceFieldBitmap.height,
                        Bitmap.Config.ARGB_8888
                    )
                    // The single-channel field is widened back to ARGB because the saturation
                    // filter is built from this ARGB bitmap.
                    DistanceFieldImage.createRGBAImage(
                        distanceFieldBitmap, distanceFieldArgbBitmap
                    )
                    // The two intermediate bitmaps are recycled once the ARGB copy exists. Only
                    // distanceFieldArgbBitmap survives, and it is handed to the filter.
                    if (!binaryBitmap.isRecycled) binaryBitmap.recycle()
                    if (!distanceFieldBitmap.isRecycled) distanceFieldBitmap.recycle()
                    val filter =
                        SaturationMaskFilter(
                            distanceFieldArgbBitmap,
                            intensity
                        )
                    petEffect.layers.add(filter)
                }

                if (view.mode == RetouchBeautyView.Mode.ROUND_FACE) {
                    val intensity = view.intensity
                    // All faces' points are flattened into one x,y float array with y flipped: for
                    // example, the point (0.3, 0.2) becomes 0.3, 0.8.
                    val points = petEffect.contours.map { it.first }
                        .flatten().flatMap { listOf(it.x, 1f - it.y) }
                        .toFloatArray()

                    // Each float takes 4 bytes, so a direct, native-ordered buffer of points.size
                    // * 4 bytes holds the array exactly.
                    val coordinatePoints =
                        ByteBuffer.allocateDirect(points.size * 4).order(ByteOrder.nativeOrder())
                            .asFloatBuffer()

                    // put() moves the buffer position to the end, so it is reset to 0 for the
                    // reader to start at the first coordinate.
                    coordinatePoints.put(points).position(0)

                    // The contour count is passed with the flat buffer so the callee knows how
                    // many faces' points it holds.
                    val faceDeformedData = FaceDeformedUtil.getFaceDeformedData(
                        coordinatePoints, petEffect.contours.size
                    )
                    val vertexBuffer = faceDeformedData.vertexCoord
                    val textureBuffer = faceDeformedData.textureCoord
                    val offsetBuffer = faceDeformedData.directOffsetCoord
                    val indexBuffer = faceDeformedData.indexBuffer
                    val eyeOffsetFilter = EyeOffsetFilter(
                        vertexBuffer,
                        textureBuffer,
                        offsetBuffer,
                        indexBuffer, intensity
                    )
                    petEffect.layers.add(eyeOffsetFilter)
                }

                // An empty layer list means no branch added anything, so the user sees a toast and
                // nothing is applied.
                if (petEffect.layers.isEmpty()){
                    view.baseActivity?.showToast(view.baseActivity?.getString(R.string.light_eye_no_cat) ?: "",Toast.LENGTH_LONG)
                }else{
                    view.applied = true
                    view.gpuView?.let {petView->
                        val firstFilter = petEffect.layers[0]
                        petView.curAdjustFilter =firstFilter
                        petView.addFilter(firstFilter)
                    }

                    // The seek bar is synced to the view's intensity before the GPU view gets the
                    // same value.
                    view.findViewById<FilterAdjustBar>(ViewIds.beautySeekBar).setProgress(
                        0,
                        view.intensity
                    )
                    view.gpuView?.updateIntensity(view.intensity, false)
                }
            }
        }
    }
}
