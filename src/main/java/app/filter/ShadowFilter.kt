package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import org.json.JSONObject

/**
 * @description
 * 阴影效果（只调阴影）
 */
class ShadowFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var shadowsMin = 0.0f
        private var shadowsMax = 1.0f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageHighlightShadowFilter
        val value = interpolate(shadowsMax, shadowsMin, intensity)
        filter.setShadows(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            shadowsMin = optDouble("shadows_min", 0.0).toFloat()
            shadowsMax = optDouble("shadows_max", 1.0).toFloat()
        }
        return GPUImageHighlightShadowFilter()
    }
}
