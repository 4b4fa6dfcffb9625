/*
 * Shadow-only effect on a GPUImageHighlightShadowFilter; its highlights are never set here.
 * createFilter passes shadows_min and shadows_max from the JSON (defaults 0.0 and 1.0) to
 * keepRanges. applyIntensity sets the shadows that interpolate derives from rangeOf's pair and
 * intensity.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import org.json.JSONObject

/**
 * @description
 * 阴影效果（只调阴影）
 */
class ShadowFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageHighlightShadowFilter
        // In GPUImage, shadows of 0 leave the image unchanged and higher values lighten the
        // shadows.
        val (shadowsMin, shadowsMax) = rangeOf(filter, 0.0f to 1.0f)
        val value = interpolate(shadowsMax, shadowsMin, intensity)
        filter.setShadows(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageHighlightShadowFilter()
        jsonObject?.apply {
            val shadowsMin = optDouble("shadows_min", 0.0).toFloat()
            val shadowsMax = optDouble("shadows_max", 1.0).toFloat()
            keepRanges(filter, shadowsMin to shadowsMax)
        }
        return filter
    }
}
