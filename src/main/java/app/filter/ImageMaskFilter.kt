/*
 * Wraps a DivideMixFilter that carries the bitmap named by the config's image key and sets its mix
 * from the effect intensity, using the intensity range recorded in createFilter.
 */
package app.filter

import android.content.Context
import app.filter.DivideMixFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

/**
 * @description
 * 遮罩滤镜
 */
class ImageMaskFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as DivideMixFilter
        val (intensityMin, intensityMax) = rangeOf(filter, 0f to 1f)
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setMix(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = DivideMixFilter()
        jsonObject?.apply {
            val imageName = getString("image")
            val intensityMin = optDouble("intensity_min", 0.0).toFloat()
            val intensityMax = optDouble("intensity_max", 1.0).toFloat()
            // The range is recorded before the bitmap loads; a null jsonObject leaves the filter
            // with neither a range nor a bitmap.
            keepRanges(filter, intensityMin to intensityMax)
            val image = loadBitmap(imageName)
            filter.bitmap = image
        }
        return filter
    }
}
