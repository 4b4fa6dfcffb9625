package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * @description
 * 曝光效果（亮度档）
 */
class ExposureFilter2(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    companion object {
        private val exposureRanges: MutableMap<GPUImageFilter, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, Pair<Float, Float>>())
    }

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageExposureFilter
        val (exposureMin, exposureMax) = exposureRanges[filter] ?: (-1.0f to 1.0f)
        val value = interpolate(exposureMax, exposureMin, intensity)
        filter.setExposure(value)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageExposureFilter()
        jsonObject?.apply {
            val exposureMin = optDouble("exposure_min", -1.0).toFloat()
            val exposureMax = optDouble("exposure_max", 1.0).toFloat()
            exposureRanges[filter] = exposureMin to exposureMax
        }
        return filter
    }
}
