/*
 * Wraps a LinearBurnMixFilter that carries a bitmap loaded from the config and sets its mix from
 * the effect intensity, using the range recorded when the filter was created.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import app.filter.LinearBurnMixFilter
import org.json.JSONObject

/**
 * @description
 * 纹理渐变滤镜
 */
class ImageGradientFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as LinearBurnMixFilter
        val (intensityMin, intensityMax) = rangeOf(filter, 0f to 1f)
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setMix(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = LinearBurnMixFilter()
        jsonObject?.apply {
            // image is required, and getString throws JSONException when it is missing, while
            // absent intensity_min or intensity_max fall back to 0 and 1.
            val imageName = getString("image")
            val intensityMin = optDouble("intensity_min", 0.0).toFloat()
            val intensityMax = optDouble("intensity_max", 1.0).toFloat()
            keepRanges(filter, intensityMin to intensityMax)
            val image = loadBitmap(imageName)
            filter.bitmap = image
        }
        return filter
    }
}
