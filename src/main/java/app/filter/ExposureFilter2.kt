package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import org.json.JSONObject

/**
 * @description
 * 曝光效果（亮度档）
 */
class ExposureFilter2(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var exposureMin = -1.0f
        private var exposureMax = 1.0f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageExposureFilter
        val value = interpolate(exposureMax, exposureMin, intensity)
        filter.setExposure(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            exposureMin = optDouble("exposure_min", -1.0).toFloat()
            exposureMax = optDouble("exposure_max", 1.0).toFloat()
        }
        return GPUImageExposureFilter()
    }
}
