package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import org.json.JSONObject

/**
 * @description
 * 饱和度效果
 */
class SaturationFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var saturationMin = 0.0f
        private var saturationMax = 2.0f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageSaturationFilter
        val value = interpolate(saturationMax, saturationMin, intensity)
        filter.setSaturation(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            saturationMin = optDouble("saturation_min", 0.0).toFloat()
            saturationMax = optDouble("saturation_max", 2.0).toFloat()
        }
        return GPUImageSaturationFilter()
    }
}
