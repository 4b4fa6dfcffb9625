/*
 * Saturation effect on a GPUImageSaturationFilter. createFilter passes saturation_min and
 * saturation_max from the effect JSON (defaults 0.0 and 2.0) to keepRanges. applyIntensity takes a
 * pair from rangeOf, given the same defaults, and sets the saturation that interpolate derives
 * from max, min and intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import org.json.JSONObject

/**
 * @description
 * 饱和度效果
 */
class SaturationFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageSaturationFilter
        // In GPUImage, saturation 0 is greyscale and 1 leaves the image unchanged, so the default
        // range runs from grey to twice the normal saturation.
        val (saturationMin, saturationMax) = rangeOf(filter, 0.0f to 2.0f)
        val value = interpolate(saturationMax, saturationMin, intensity)
        filter.setSaturation(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageSaturationFilter()
        jsonObject?.apply {
            val saturationMin = optDouble("saturation_min", 0.0).toFloat()
            val saturationMax = optDouble("saturation_max", 2.0).toFloat()
            keepRanges(filter, saturationMin to saturationMax)
        }
        return filter
    }
}
