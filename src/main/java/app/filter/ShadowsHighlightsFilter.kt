package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter as s
import org.json.JSONObject

/**
 * @description
 * 高光阴影效果
 */
class ShadowsHighlightsFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var shadowsMin: Float = 0f
        private var shadowsMax: Float = 1f
        /**
         * The highlights defaults run opposite to the shadows defaults (min 1, max 0). All four
         * values are shared by every instance and overwritten by each parsed config.
         */
        private var highlightsMin: Float = 1f
        private var highlightsMax: Float = 0f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as s
        // A single intensity drives both values. Highlights are applied first, then shadows.
        val highlights: Float = interpolate(highlightsMax, highlightsMin, intensity)
        filter.setHighlights(highlights)

        val shadows: Float = interpolate(shadowsMax, shadowsMin, intensity)
        filter.setShadows(shadows)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            // All four keys are required. getDouble throws JSONException on the first missing one,
            // and any keys read before it stay stored.
            shadowsMin = getDouble("shadows_min").toFloat()
            shadowsMax = getDouble("shadows_max").toFloat()
            highlightsMin = getDouble("highlights_min").toFloat()
            highlightsMax = getDouble("highlights_max").toFloat()
        }
        return s()
    }
}
