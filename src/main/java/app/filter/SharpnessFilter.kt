package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import org.json.JSONObject

/**
 * @description
 * 锐化效果
 */
class SharpnessFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var sharpnessMin = 0.0f
        private var sharpnessMax = 4.0f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageSharpenFilter
        val value = interpolate(sharpnessMax, sharpnessMin, intensity)
        filter.setSharpness(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            sharpnessMin = optDouble("sharpness_min", 0.0).toFloat()
            sharpnessMax = optDouble("sharpness_max", 4.0).toFloat()
        }
        return GPUImageSharpenFilter()
    }
}
