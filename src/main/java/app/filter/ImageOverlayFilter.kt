package app.filter

import android.content.Context
import app.filter.ExclusionMixFilter as j
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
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
        filter.setMix(intensityValue)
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
            filter.bitmap = image
        }
        return filter
    }
}
