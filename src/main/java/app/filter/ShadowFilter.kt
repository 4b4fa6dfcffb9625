package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * @description
 * 阴影效果（只调阴影）
 */
class ShadowFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    companion object {
        private val shadowsRanges: MutableMap<GPUImageFilter, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, Pair<Float, Float>>())
    }

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageHighlightShadowFilter
        val (shadowsMin, shadowsMax) = shadowsRanges[filter] ?: (0.0f to 1.0f)
        val value = interpolate(shadowsMax, shadowsMin, intensity)
        filter.setShadows(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageHighlightShadowFilter()
        jsonObject?.apply {
            val shadowsMin = optDouble("shadows_min", 0.0).toFloat()
            val shadowsMax = optDouble("shadows_max", 1.0).toFloat()
            shadowsRanges[filter] = shadowsMin to shadowsMax
        }
        return filter
    }
}
