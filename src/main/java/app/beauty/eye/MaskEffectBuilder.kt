/*
 * Builds a list of GPUImage filters for one bitmap from per-face landmark lists, through chained
 * add calls that each append at most one filter to layers. The contour layer reads points 0 to 9
 * of each face, flips their y and hands iris positions and averaged eye widths to an
 * EyeWarpFilter. The mask layer fills curved outlines of both eyes white on a black bitmap, runs
 * it through DistanceFieldImage and wraps the result in a ToneCurveFilter. Only the second list of
 * each contour pair is read.
 */
package app.beauty.eye

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.Pair

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

import com.netease.mape.DistanceFieldImage

import app.log.PointGeometry

import kotlin.math.sqrt

/**
 * Both add methods index up to point 31 of each face's second list. With no pairs, the contour
 * layer gets empty lists and the mask layer adds nothing.
 */
class MaskEffectBuilder(val bitmap: Bitmap, val contours: List<kotlin.Pair<List<PointF>, List<PointF>>>) {

    /** Callers pass a third, unused argument (null). */
    constructor(bitmap: Bitmap, contours: List<kotlin.Pair<List<PointF>, List<PointF>>>, unused: Any?) : this(bitmap, contours)
    /**
     * Filled in call order; each add method appends to it and returns this, so calls chain.
     */
    val layers = ArrayList<GPUImageFilter>()

    fun addContourLayer(strength: Float): MaskEffectBuilder {
        val leftIris = arrayListOf<PointF>()
        val rightIris = arrayListOf<PointF>()
        val leftEyeWidths = arrayListOf<Float>()
        val rightEyeWidths = arrayListOf<Float>()

        val sourceWidth = bitmap.width.toFloat()
        val sourceHeight = bitmap.height.toFloat()
        // One entry per face goes into each of the four lists, so index n means the same face in
        // all of them.
        contours.map { it -> it.second }.forEach { it ->
            leftIris.add(PointF(it[4].x, sourceHeight - it[4].y))
            rightIris.add(PointF(it[9].x, sourceHeight - it[9].y))
            // Width is the mean of the spans 0–2 and 1–3, so 40 and 30 give 35; the right eye uses
            // 5–7 and 6–8 the same way.
            leftEyeWidths.add(arrayOf(
                    PointGeometry.distanceBetween(it[0], it[2]),
                    PointGeometry.distanceBetween(it[1], it[3])).average().toFloat())
            rightEyeWidths.add(arrayOf(
                    PointGeometry.distanceBetween(it[5], it[7]),
                    PointGeometry.distanceBetween(it[6], it[8])).average().toFloat())
        }
        layers.add(EyeWarpFilter(strength, leftIris, rightIris, leftEyeWidths, rightEyeWidths,
                sourceWidth, sourceHeight))
        return this
    }


    fun addDistanceFieldLayer(context: Context, strength: Float): MaskEffectBuilder {
        // White-on-black mask the size of the source; every face draws its filled eye shapes into
        // it.
        var pathData = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(pathData)
        canvas.drawARGB(255, 0, 0, 0)
        val paint: Paint = Paint()
        paint.color = Color.argb(255, 255, 255, 255)

        var hasTransformed = false
        var avgWidth = 0F

        for (eye in contours.map { it.second }) {
            // The outline alternates points 0 to 3 with 24 to 27, so entries 0, 2, 4 and 6 are the
            // points the contour layer also uses.
            val leftEye = arrayListOf(
                    eye[0], eye[24], eye[1], eye[25], eye[2], eye[26], eye[3], eye[27]
            )
            val rightEye = arrayListOf(
                    eye[5], eye[28], eye[6], eye[29], eye[7], eye[30], eye[8], eye[31]
            )

            val path = Path()

            // Skew is 1 when the 2–6 span is under 30% of the 0–4 span; for example, 50 and 12
            // give 15 > 12.
            val leftSkew = if (PointGeometry.distanceBetween(leftEye[0], leftEye[4]) * 0.3f > PointGeometry.distanceBetween(leftEye[2], leftEye[6])) 1 else 0
            val rightSkew = if (PointGeometry.distanceBetween(rightEye[0], rightEye[4]) * 0.3f > PointGeometry.distanceBetween(rightEye[2], rightEye[6])) 1 else 0
            // Signed polygon area (shoelace formula)
            var leftEyeMaskArea = 0F
            // The area is signed, so its sign follows the winding of the points, and the
            // comparisons below use it as is.
            if (leftEye.isNotEmpty() and (leftEye.size >= 3)) {
                var sum = 0F
                for (i in leftEye.indices) {
                    sum += leftEye[(i) % leftEye.size].x * leftEye[(i + 1) % leftEye.size % leftEye.size].y -
                            leftEye[(i + 1) % leftEye.size % leftEye.size].x * leftEye[(i) % leftEye.size].y
                }
                leftEyeMaskArea = sum / 2F
            }

            var rightEyeMaskArea = 0F
            if (rightEye.isNotEmpty() and (rightEye.size >= 3)) {
                var sum = 0F
                for (i in rightEye.indices) {
                    sum += rightEye[(i) % rightEye.size].x * rightEye[(i + 1) % rightEye.size % rightEye.size].y -
                            rightEye[(i + 1) % rightEye.size % rightEye.size].x * rightEye[(i) % rightEye.size].y
                }
                rightEyeMaskArea = sum / 2F
            }

            // An eye is drawn only when unskewed and its area is at least 35% of the other eye's;
            // with right 1000 and left 300, the left is skipped since 300 < 350.
            if (((leftSkew == 0) and (leftEyeMaskArea >= rightEyeMaskArea * 0.35f))) {
                // Midpoint of outline entries 0 and 4, used as the eye centre.
                val a = PointF((leftEye[0].x + leftEye[leftEye.size / 2].x) / 2f, (leftEye[0].y + leftEye[leftEye.size / 2].y) / 2f)
                path.moveTo(leftEye[0].x, leftEye[0].y)
                for (i in 0 until leftEye.size) {
                    val p = leftEye[i]
                    val o = if (i == leftEye.size - 1) leftEye[0] else leftEye[i + 1]
                    val l = PointGeometry.distanceBetween(p, o) / 5f
                    val m = PointF((p.x + o.x) / 2F, (p.y + o.y) / 2F)
                    // Each edge becomes a quadratic curve whose control point sits on the
                    // perpendicular through the edge midpoint; slope is that perpendicular's
                    // slope.
                    val slope = -1 * (o.x - p.x) / (o.y - p.y)
                    val newPoint1 = PointF()
                    val newPoint2 = PointF()
                    run {
                        // x moves by l/(slope²+1) either way; for edge (0,0)–(10,10), slope is −1
                        // and l≈2.83, giving (6.41,3.59) and (3.59,6.41).
                        newPoint1.x = m.x + l / (slope * slope + 1)
                        newPoint1.y = m.y + slope * (newPoint1.x - m.x)
                        newPoint2.x = m.x - l / (slope * slope + 1)
                        newPoint2.y = m.y + slope * (newPoint2.x - m.x)
                    }
                    // Control point: the perpendicular offset lying farther from the centre
                    val pair = Pair(newPoint1, newPoint2)
                    val distance1 = sqrt((pair.first.x - a.x) * (pair.first.x - a.x) +
                            (pair.first.y - a.y).toDouble() * (pair.first.y - a.y)).toFloat()
                    val distance2 = sqrt((pair.second.x - a.x) * (pair.second.x - a.x) + (pair.second.y - a.y).toDouble() * (pair.second.y - a.y)).toFloat()
                    // Taking the farther candidate bends every edge outward, so the filled shape
                    // bulges past the straight outline.
                    val newPoint = if (distance1 > distance2) pair.first else pair.second
                    path.quadTo(newPoint.x, newPoint.y,
                            o.x, o.y)
                }
                // Set once any eye is drawn; it alone decides whether a filter is added.
                hasTransformed = true
            }

            // Same drawing as the left eye; both become subpaths of the one path filled below.
            if ((rightSkew == 0) and (rightEyeMaskArea >= leftEyeMaskArea * 0.35f)) {
                val a = PointF((rightEye[0].x + rightEye[rightEye.size / 2].x) / 2F, (rightEye[0].y + rightEye[rightEye.size / 2].y) / 2F)
                path.moveTo(rightEye[0].x, rightEye[0].y)
                for (i in 0 until rightEye.size) {
                    val p = rightEye[i]
                    val o = if (i < rightEye.size - 1 == true) rightEye[i + 1] else rightEye[0]
                    val l = PointGeometry.distanceBetween(p, o) / 5f
                    val m = PointF((p.x + o.x) / 2F, (p.y + o.y) / 2F)
                    val slope = -1 * (o.x - p.x) / (o.y - p.y)
                    val newPoint1 = PointF()
                    val newPoint2 = PointF()
                    run {
                        newPoint1.x = m.x + l / (slope * slope + 1)
                        newPoint1.y = m.y + slope * (newPoint1.x - m.x)
                        newPoint2.x = m.x - l / (slope * slope + 1)
                        newPoint2.y = m.y + slope * (newPoint2.x - m.x)
                    }
                    val pair = Pair(newPoint1, newPoint2)
                    val distance1 = sqrt((pair.first.x - a.x) * (pair.first.x - a.x) +
                            (pair.first.y - a.y).toDouble() * (pair.first.y - a.y)).toFloat()
                    val distance2 = sqrt((pair.second.x - a.x) * (pair.second.x - a.x) + (pair.second.y - a.y).toDouble() * (pair.second.y - a.y)).toFloat()
                    val newPoint = if (distance1 > distance2) pair.first else pair.second
                    path.quadTo(newPoint.x, newPoint.y,
                            o.x, o.y)
                }
                hasTransformed = true
            }
            val eyeWidth = arrayOf(
                    PointGeometry.distanceBetween(leftEye[0], leftEye[4]),
                    PointGeometry.distanceBetween(leftEye[2], leftEye[6]),
                    PointGeometry.distanceBetween(rightEye[0], rightEye[4]),
                    PointGeometry.distanceBetween(rightEye[2], rightEye[6])).average().toFloat()
            // Each new face counts half, so widths 40, 60 and 80 give 40, 50 and 65.
            avgWidth = if (avgWidth == 0F) eyeWidth else (avgWidth + eyeWidth) / 2F
            canvas.drawPath(path, paint)
        }
        // With no eye drawn anywhere, no filter is added.
        if (!hasTransformed) return this
        val grayOut: Bitmap = Bitmap.createBitmap(pathData.width, pathData.height, Bitmap.Config.ALPHA_8)
        DistanceFieldImage.createGrayImage(pathData, grayOut)
        // Takes a quarter of the averaged eye width; for example, 64 gives 16.
        DistanceFieldImage.createDistanceFieldImage(grayOut, avgWidth / 4F)
        val toneCurveOut = Bitmap.createBitmap(grayOut.width, grayOut.height, Bitmap.Config.ARGB_8888)
        DistanceFieldImage.createRGBAImage(grayOut, toneCurveOut)
        // Both intermediates are freed; toneCurveOut stays live as the ToneCurveFilter's input.
        if (!pathData.isRecycled) pathData.recycle()
        if (!grayOut.isRecycled) grayOut.recycle()
        layers.add(ToneCurveFilter(context, toneCurveOut, strength))
        return this
    }
}
