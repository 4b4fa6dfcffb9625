package app.filter

import android.content.Context
import app.filter.DivideMixFilter as i
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import org.json.JSONObject

/**
 * @description
 * 遮罩滤镜
 */
class ImageMaskFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * Shared by every instance of this class. Each createFilter call overwrites them, so the last
     * parsed config sets the range for all instances.
     */
    companion object {
        // 默认透明度区间
        private var intensityMin = 0f
        private var intensityMax = 1f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as i
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setMix(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        val filter = i()
        jsonObject?.apply {
            // A missing "image" key throws JSONException. Missing range keys default to 0 and 1.
            val imageName = getString("image")
            intensityMin = optDouble("intensity_min", 0.0).toFloat()
            intensityMax = optDouble("intensity_max", 1.0).toFloat()
            val image = loadBitmap(imageName)
            filter.bitmap = image
        }
        return filter
    }
}
