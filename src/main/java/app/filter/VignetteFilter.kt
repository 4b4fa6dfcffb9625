/*
 * Vignette effect on a GPUImageVignetteFilter that moves only the vignette start. createFilter
 * passes vignetteStart_min and vignetteStart_max from the JSON to keepRanges. applyIntensity sets
 * the start that interpolate derives from rangeOf's pair and intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import org.json.JSONObject

/**
 * @description
 * 晕影效果（调晕影起点）
 */
class VignetteFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageVignetteFilter
        // The default min, 0.75, is larger than the default max, 0.3. The vignette end keeps the
        // value the filter was constructed with.
        val (vignetteStartMin, vignetteStartMax) = rangeOf(filter, 0.75f to 0.3f)
        val value = interpolate(vignetteStartMax, vignetteStartMin, intensity)
        filter.setVignetteStart(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageVignetteFilter()
        jsonObject?.apply {
            val vignetteStartMin = optDouble("vignetteStart_min", 0.75).toFloat()
            val vignetteStartMax = optDouble("vignetteStart_max", 0.3).toFloat()
            keepRanges(filter, vignetteStartMin to vignetteStartMax)
        }
        return filter
    }
}
