/*
 * Exposure effect on a GPUImageExposureFilter. createFilter passes exposure_min and exposure_max
 * from the effect JSON (defaults -1.0 and 1.0) to keepRanges. applyIntensity takes a pair from
 * rangeOf, given the same defaults, and sets the exposure that interpolate derives from max, min
 * and intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import org.json.JSONObject

/**
 * @description
 * 曝光效果（亮度档）
 */
class ExposureFilter2(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        // Any filter that is not a GPUImageExposureFilter throws ClassCastException here.
        filter as GPUImageExposureFilter
        val (exposureMin, exposureMax) = rangeOf(filter, -1.0f to 1.0f)
        val value = interpolate(exposureMax, exposureMin, intensity)
        filter.setExposure(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageExposureFilter()
        // With a null JSON, keepRanges is skipped.
        jsonObject?.apply {
            val exposureMin = optDouble("exposure_min", -1.0).toFloat()
            val exposureMax = optDouble("exposure_max", 1.0).toFloat()
            keepRanges(filter, exposureMin to exposureMax)
        }
        return filter
    }
}
