/*
 * Darkens the picture with an image file through a darken mix filter. The bitmap named by the
 * image param is loaded when the filter is created, and its mix is set from intensity later,
 * within an optional kept range.
 */
package app.filter

import android.content.Context
import app.filter.DarkenMixFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

class ImageGradientEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        return DarkenMixFilter().apply {
            if (params != null) {
                val image = params.getString("image")

                val minIntensity = params.optDouble("intensity_min", 0.0).toFloat()
                val maxIntensity = params.optDouble("intensity_max", 1.0).toFloat()
                keepRanges(this, minIntensity to maxIntensity)

                // loadBitmap prefers a file under the effect's folder and otherwise opens the same
                // relative path from assets.
                val bm = loadBitmap(image)
                bitmap = bm
            }
        }
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        val f = filter as DarkenMixFilter
        // Without a kept range the mix equals the intensity; for example, 0.75 stays 0.75.
        val (minIntensity, maxIntensity) = rangeOf(filter, 0F to 1F)
        val i = interpolate(maxIntensity, minIntensity, intensity)
        f.setMix(i)
    }
}
