/*
 * Wraps GPUImage's lookup filter: createFilter loads the bitmap named by the required lut key as
 * the lookup table and records the intensity range. applyIntensity maps the effect intensity into
 * that range and sets it with setIntensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
import org.json.JSONObject

/**
 * @description
 * lut滤镜
 */
class LutFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageLookupFilter
        val (intensityMin, intensityMax) = rangeOf(filter, 0f to 1f)
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setIntensity(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageLookupFilter()
        jsonObject?.apply {
            val lutFileName = getString("lut")
            // A missing intensity_min or intensity_max falls back to 0 or 1, the same pair given
            // to rangeOf above.
            val intensityMin = optDouble("intensity_min", 0.0).toFloat()
            val intensityMax = optDouble("intensity_max", 1.0).toFloat()
            keepRanges(filter, intensityMin to intensityMax)
            val lutImage = loadBitmap(lutFileName)
            filter.bitmap = lutImage
        }
        return filter
    }
}
