package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * @description
 * 高光阴影效果
 */
class ShadowsHighlightsFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    /**
     * Ranges of each created filter, keyed by the filter, so every config keeps its own ranges.
     * The highlights default runs opposite to the shadows default (min 1, max 0).
     */
    companion object {
        private val shadowsRanges: MutableMap<GPUImageFilter, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, Pair<Float, Float>>())
        private val highlightsRanges: MutableMap<GPUImageFilter, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, Pair<Float, Float>>())
    }

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageHighlightShadowFilter
        val (shadowsMin, shadowsMax) = shadowsRanges[filter] ?: (0f to 1f)
        val (highlightsMin, highlightsMax) = highlightsRanges[filter] ?: (1f to 0f)
        // A single intensity drives both values. Highlights are applied first, then shadows.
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
            shadowsRanges[filter] = shadowsMin to shadowsMax
            highlightsRanges[filter] = highlightsMin to highlightsMax
        }
        return filter
    }
}
