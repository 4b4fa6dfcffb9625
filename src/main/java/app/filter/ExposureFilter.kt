/*
 * Turns one config entry into a GPUImage exposure filter: createFilter records the configured
 * exposure range on it, and applyIntensity reads a range back, with -10f to 10f as the second
 * argument to rangeOf, and sets the derived exposure.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

/**
 * @description
 * 曝光效果
 */
class ExposureFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageExposureFilter
        val (exposureMin, exposureMax) = rangeOf(filter, -10f to 10f)
        val exposure = interpolate(exposureMax, exposureMin, intensity)
        filter.setExposure(exposure)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageExposureFilter()
        jsonObject?.apply {
            // Both exposure_min and exposure_max are required; getDouble throws JSONException when
            // either is missing.
            val exposureMin = getDouble("exposure_min").toFloat()
            val exposureMax = getDouble("exposure_max").toFloat()
            keepRanges(filter, exposureMin to exposureMax)
        }
        return filter
    }
}
