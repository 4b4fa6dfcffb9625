package app.filter

import android.content.Context
import c4.a.a.a.a.m.j
import c4.a.a.a.a.m.m
import org.json.JSONObject

/**
 * @description
 * 叠加贴图滤镜
 */
class ImageOverlayFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * Shared by every instance of this class. Every createFilter call overwrites them, so the last
     * parsed config decides the range for all instances.
     */
    companion object {
        // 默认透明度区间
        private var intensityMin = 0f
        private var intensityMax = 1f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as j
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.r = intensityValue
        filter.m(filter.q, intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        val filter = j()
        jsonObject?.apply {
            // getString throws JSONException if "image" is absent. intensity_min and intensity_max
            // default to 0 and 1.
            val imageName = getString("image")
            intensityMin = optDouble("intensity_min", 0.0).toFloat()
            intensityMax = optDouble("intensity_max", 1.0).toFloat()
            val image = loadBitmap(imageName)
            filter.o(image)
        }
        return filter
    }
}
