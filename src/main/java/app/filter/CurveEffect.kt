/*
 * Builds a tone curve filter from a binary curve file and blends it by intensity. createFilter
 * reads the file named by the curve param through openStream, which looks beside the effect on
 * disk first and then in assets. It decodes the point lists, assigns the first four to the
 * composite, red, green and blue curves, and keeps an intensity range. applyFilter later maps
 * intensity into that range.
 */
package app.filter

import android.content.Context
import android.graphics.PointF
import app.filter.ToneCurveIntensityFilter
import app.filter.ToneCurveIntensityFilter.Companion.readShort
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject
import java.io.IOException
import java.util.ArrayList

class CurveEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        return ToneCurveIntensityFilter().apply {
            if (params != null) {
                val curve = params.getString("curve")

                // The intensity bounds are optional and default to 0 and 1, unlike the curve name,
                // which getString requires.
                val minIntensity = params.optDouble("intensity_min", 0.0).toFloat()
                val maxIntensity = params.optDouble("intensity_max", 1.0).toFloat()
                keepRanges(this, minIntensity to maxIntensity)

                val stream = openStream(curve)
                try {
                    // The first short of the file is read and discarded before the curve count.
                    readShort(stream)

                    val curveCount = readShort(stream)
                    val array = ArrayList<Array<PointF>>(curveCount.toInt())
                    for (curveIndex in 0 until curveCount) {
                        val size = readShort(stream)
                        val points = arrayOfNulls<PointF>(size.toInt())
                        for (pi in 0 until size) {
                            // Each coordinate is a short scaled by 1/255, so 255 becomes 1.0 and
                            // 51 becomes 0.2.
                            val x = readShort(stream) * (1.0F / 255F)
                            val y = readShort(stream) * (1.0F / 255F)
                            points[pi] = PointF(y, x)
                        }
                        array.add(points as Array<PointF>)
                    }
                    stream.close()

                    // The file must hold at least four curves, in the order composite, red, green,
                    // blue.
                    rgbCompositePoints = array[0]
                    redPoints = array[1]
                    greenPoints = array[2]
                    bluePoints = array[3]
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        val f = filter as ToneCurveIntensityFilter
        val (minIntensity, maxIntensity) = rangeOf(filter, 0F to 1F)
        val i = interpolate(maxIntensity, minIntensity, intensity)
        f.setIntensity(i)
    }
}
