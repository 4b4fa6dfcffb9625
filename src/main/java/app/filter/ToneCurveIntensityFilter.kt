/*
 * Keeps the four unscaled curves in the point properties and, on each setIntensity, pushes scaled
 * copies to the GPUImageToneCurveFilter setters. Assigning new points alone changes nothing on
 * screen until setIntensity runs again.
 */
package app.filter

import android.graphics.PointF
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter

/**
 * Tone curve with an intensity: the control points of the four curves (rgb composite, red, green,
 * blue, as read from an .acv file) are moved towards the identity line by 1 - intensity, so 0
 * leaves the photo unchanged and 1 applies the full curve.
 */
class ToneCurveIntensityFilter : GPUImageToneCurveFilter() {
    /**
     * The defaults are the straight 0..1 line, so a curve that is never set leaves its channel as
     * it is.
     */
    var rgbCompositePoints: Array<PointF> = identity()
    var redPoints: Array<PointF> = identity()
    var greenPoints: Array<PointF> = identity()
    var bluePoints: Array<PointF> = identity()

    var intensity = 1f
        private set

    fun setIntensity(value: Float) {
        intensity = value
        setRgbCompositeControlPoints(scaled(rgbCompositePoints, value))
        setRedControlPoints(scaled(redPoints, value))
        setGreenControlPoints(scaled(greenPoints, value))
        setBlueControlPoints(scaled(bluePoints, value))
    }

    /**
     * x stays and y moves in proportion: point (0.5, 0.7) at intensity 0.5 becomes (0.5, 0.6).
     */
    private fun scaled(points: Array<PointF>, value: Float): Array<PointF> =
        Array(points.size) { PointF(points[it].x, points[it].x + (points[it].y - points[it].x) * value) }

    companion object {
        private fun identity() = arrayOf(PointF(0f, 0f), PointF(0.5f, 0.5f), PointF(1f, 1f))

        /** Reads one big-endian unsigned 16-bit value of an .acv stream. */
        fun readShort(stream: java.io.InputStream): Short {
            // The high byte is read first; results above 32767 turn negative through toShort.
            return (stream.read() shl 8 or stream.read()).toShort()
        }
    }
}
