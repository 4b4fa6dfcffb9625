/*
 * Drives a brightness filter from an intensity value. createFilter keeps brightness_min and
 * brightness_max as the filter's range, and applyFilter interpolates linearly between them.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

class BrightnessEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        val filter = GPUImageBrightnessFilter()
        if (params != null) {
            // getDouble throws when either key is missing, so params that are present must carry
            // both bounds.
            val minBrightness = params.getDouble("brightness_min").toFloat()
            val maxBrightness = params.getDouble("brightness_max").toFloat()
            keepRanges(filter, minBrightness to maxBrightness)
        }
        return filter
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        val f = filter as GPUImageBrightnessFilter
        // Falls back to -1 to 1 when no range was kept, so intensity 0.5 yields brightness 0 and
        // intensity 0 yields -1.
        val (minBrightness, maxBrightness) = rangeOf(filter, -1.0F to 1.0F)
        f.setBrightness(interpolate(maxBrightness, minBrightness, intensity))
    }
}
