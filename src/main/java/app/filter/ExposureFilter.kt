package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter as k
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import org.json.JSONObject

/**
 * @description
 * 曝光效果
 */
class ExposureFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * Shared by every instance. The -10..10 range holds only until a config is parsed; after that,
     * the last one parsed applies to all.
     */
    companion object {
        // 默认的曝光区间
        private var exposureMin = -10f
        private var exposureMax = 10f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as k
        val exposure = interpolate(exposureMax, exposureMin, intensity)
        filter.setExposure(exposure)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            // Both keys are required here: getDouble throws JSONException when either is missing.
            exposureMin = getDouble("exposure_min").toFloat()
            exposureMax = getDouble("exposure_max").toFloat()
        }
        return k()
    }
}
