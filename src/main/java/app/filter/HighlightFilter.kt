/*
 * Highlight-only effect on a GPUImageHighlightShadowFilter; its shadows are never set here.
 * createFilter passes highlights_min and highlights_max from the JSON (defaults 1.0 and 0.0) to
 * keepRanges. applyIntensity sets the highlights that interpolate derives from rangeOf's pair and
 * intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import org.json.JSONObject

/**
 * @description
 * 高光效果（只调高光）
 */
class HighlightFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageHighlightShadowFilter
        // Min is the larger value here. In GPUImage, highlights of 1.0 leave the image unchanged
        // and lower values darken the highlights.
        val (highlightsMin, highlightsMax) = rangeOf(filter, 1.0f to 0.0f)
        val value = interpolate(highlightsMax, highlightsMin, intensity)
        filter.setHighlights(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageHighlightShadowFilter()
        jsonObject?.apply {
            val highlightsMin = optDouble("highlights_min", 1.0).toFloat()
            val highlightsMax = optDouble("highlights_max", 0.0).toFloat()
            keepRanges(filter, highlightsMin to highlightsMax)
        }
        return filter
    }
}
