package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * @description
 * 曝光效果
 */
class ExposureFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    /**
     * Exposure range of each created filter, keyed by the filter, so every config keeps its own
     * range. A filter created without a config uses -10..10.
     */
    companion object {
        // 每个滤镜各自的曝光区间
        private val exposureRanges: MutableMap<GPUImageFilter, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, Pair<Float, Float>>())
    }

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageExposureFilter
        val (exposureMin, exposureMax) = exposureRanges[filter] ?: (-10f to 10f)
        val exposure = interpolate(exposureMax, exposureMin, intensity)
        filter.setExposure(exposure)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageExposureFilter()
        jsonObject?.apply {
            // Both keys are required here: getDouble throws JSONException when either is missing.
            val exposureMin = getDouble("exposure_min").toFloat()
            val exposureMax = getDouble("exposure_max").toFloat()
            exposureRanges[filter] = exposureMin to exposureMax
        }
        return filter
    }
}
