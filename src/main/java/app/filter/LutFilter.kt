package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter as v
import org.json.JSONObject

/**
 * @description
 * lut滤镜
 */
class LutFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * Shared by every LutFilter instance. Each createFilter call overwrites them, so the last
     * parsed config sets the range for all instances.
     */
    companion object {
        // 默认lut滤镜的透明度区间
        private var intensityMin = 0f
        private var intensityMax = 1f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as v
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setIntensity(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        val filter = v()
        jsonObject?.apply {
            // This filter reads its image from "lut", not "image". A missing key throws
            // JSONException; the range defaults to 0 and 1.
            val lutFileName = getString("lut")
            intensityMin = optDouble("intensity_min", 0.0).toFloat()
            intensityMax = optDouble("intensity_max", 1.0).toFloat()
            val lutImage = loadBitmap(lutFileName)
            filter.bitmap = lutImage
        }
        return filter
    }
}
