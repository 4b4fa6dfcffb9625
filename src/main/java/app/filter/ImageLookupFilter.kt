package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import app.filter.LightenMixFilter as t
import org.json.JSONObject

/**
 * @description
 * 查找表滤镜
 */
class ImageLookupFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * Shared by every instance of this class. Each createFilter call overwrites them, so the last
     * parsed config sets the range for all instances.
     */
    companion object {
        // 默认的透明度区间
        private var intensityMin = 0f
        private var intensityMax = 1f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as t
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setMix(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        val filter = t()
        jsonObject?.apply {
            // A missing "image" key throws JSONException. The range keys default to 0 and 1.
            val imageName = getString("image")
            intensityMin = optDouble("intensity_min", 0.0).toFloat()
            intensityMax = optDouble("intensity_max", 1.0).toFloat()
            val image = loadBitmap(imageName)
            filter.bitmap = image
        }
        return filter
    }
}
