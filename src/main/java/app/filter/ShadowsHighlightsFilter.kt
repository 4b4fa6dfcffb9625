/*
 * Drives GPUImage's highlight and shadow filter from one intensity value: createFilter records a
 * shadows range and a highlights range from config, and applyIntensity derives both settings from
 * the same intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import org.json.JSONObject

/**
 * @description
 * 高光阴影效果
 */
class ShadowsHighlightsFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageHighlightShadowFilter
        val (shadowsMin, shadowsMax) = rangeOf(filter, 0f to 1f)
        // Highlights are read with index 1, matching their second place in the keepRanges call.
        // Their pair 1f to 0f runs the other way, so with these pairs shadows use interpolate(1f,
        // 0f, t) and highlights use interpolate(0f, 1f, t).
        val (highlightsMin, highlightsMax) = rangeOf(filter, 1f to 0f, 1)
        val highlights: Float = interpolate(highlightsMax, highlightsMin, intensity)
        filter.setHighlights(highlights)

        val shadows: Float = interpolate(shadowsMax, shadowsMin, intensity)
        filter.setShadows(shadows)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageHighlightShadowFilter()
        jsonObject?.apply {
            // All four keys are required. getDouble throws JSONException on the first missing one,
            // and no range is recorded for the filter.
            val shadowsMin = getDouble("shadows_min").toFloat()
            val shadowsMax = getDouble("shadows_max").toFloat()
            val highlightsMin = getDouble("highlights_min").toFloat()
            val highlightsMax = getDouble("highlights_max").toFloat()
            keepRanges(filter, shadowsMin to shadowsMax, highlightsMin to highlightsMax)
        }
        return filter
    }
}
