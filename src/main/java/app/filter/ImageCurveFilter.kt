package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import app.filter.HardLightMixFilter as r
import org.json.JSONObject

/**
 * @description
 * 纹理曲线滤镜
 */
class ImageCurveFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * Shared by every instance of this class. Each createFilter call overwrites them, so the last
     * parsed config sets the range for all instances.
     */
    companion object {
        private var intensityMin = 0f
        private var intensityMax = 1f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as r
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setMix(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        val filter = r()
        jsonObject?.apply {
            // getString throws JSONException if "image" is missing. Missing range keys fall back
            // to 0 and 1.
            val imageName = getString("image")
            intensityMin = optDouble("intensity_min", 0.0).toFloat()
            intensityMax = optDouble("intensity_max", 1.0).toFloat()
            val image = loadBitmap(imageName)
            filter.bitmap = image
        }
        return filter
    }
}
