package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * @description
 * lut滤镜
 */
class LutFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    /**
     * Intensity range of each created filter, keyed by the filter, so every config keeps its own range.
     */
    companion object {
        // 每个lut滤镜各自的透明度区间
        private val intensityRanges: MutableMap<GPUImageFilter, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, Pair<Float, Float>>())
    }

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as GPUImageLookupFilter
        val (intensityMin, intensityMax) = intensityRanges[filter] ?: (0f to 1f)
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setIntensity(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = GPUImageLookupFilter()
        jsonObject?.apply {
            // This filter reads its image from "lut", not "image". A missing key throws
            // JSONException; the range defaults to 0 and 1.
            val lutFileName = getString("lut")
            val intensityMin = optDouble("intensity_min", 0.0).toFloat()
            val intensityMax = optDouble("intensity_max", 1.0).toFloat()
            intensityRanges[filter] = intensityMin to intensityMax
            val lutImage = loadBitmap(lutFileName)
            filter.bitmap = lutImage
        }
        return filter
    }
}
