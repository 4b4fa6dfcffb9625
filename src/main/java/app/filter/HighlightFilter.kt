package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import org.json.JSONObject

/**
 * @description
 * 高光效果（只调高光）
 */
class HighlightFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var highlightsMin = 1.0f
        private var highlightsMax = 0.0f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageHighlightShadowFilter
        val value = interpolate(highlightsMax, highlightsMin, intensity)
        filter.setHighlights(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            highlightsMin = optDouble("highlights_min", 1.0).toFloat()
            highlightsMax = optDouble("highlights_max", 0.0).toFloat()
        }
        return GPUImageHighlightShadowFilter()
    }
}
