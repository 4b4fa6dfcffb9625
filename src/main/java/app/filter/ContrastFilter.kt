/*
 * Contrast effect on a GPUImageContrastFilter. createFilter passes contrast_min and contrast_max
 * from the effect JSON (defaults 0.5 and 1.5) to keepRanges. applyIntensity takes a pair from
 * rangeOf, which is given the same defaults, and sets the contrast that interpolate derives from
 * max, min and intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import org.json.JSONObject

/**
 * @description
 * 对比度效果
 */
class ContrastFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        // Any filter that is not a GPUImageContrastFilter throws ClassCastException here.
        filter as GPUImageContrastFilter
        val (contrastMin, contrastMax) = rangeOf(filter, 0.5f to 1.5f)
        val value = interpolate(contrastMax, contrastMin, intensity)
        filter.setContrast(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageContrastFilter()
        // With a null JSON, createFilter skips keepRanges.
        jsonObject?.apply {
            val contrastMin = optDouble("contrast_min", 0.5).toFloat()
            val contrastMax = optDouble("contrast_max", 1.5).toFloat()
            keepRanges(filter, contrastMin to contrastMax)
        }
        return filter
    }
}
