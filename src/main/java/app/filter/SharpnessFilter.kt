/*
 * Sharpening effect on a GPUImageSharpenFilter. createFilter passes sharpness_min and
 * sharpness_max from the effect JSON (defaults 0.0 and 4.0) to keepRanges. applyIntensity takes a
 * pair from rangeOf, given the same defaults, and sets the sharpness that interpolate derives from
 * max, min and intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import org.json.JSONObject

/**
 * @description
 * 锐化效果
 */
class SharpnessFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageSharpenFilter
        // In GPUImage, a sharpness of 0 leaves the image unchanged.
        val (sharpnessMin, sharpnessMax) = rangeOf(filter, 0.0f to 4.0f)
        val value = interpolate(sharpnessMax, sharpnessMin, intensity)
        filter.setSharpness(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageSharpenFilter()
        jsonObject?.apply {
            val sharpnessMin = optDouble("sharpness_min", 0.0).toFloat()
            val sharpnessMax = optDouble("sharpness_max", 4.0).toFloat()
            keepRanges(filter, sharpnessMin to sharpnessMax)
        }
        return filter
    }
}
