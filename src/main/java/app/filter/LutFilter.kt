package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter as v
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * @description
 * lut滤镜
 */
class LutFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * Intensity range of each created filter, keyed by the filter, so every config keeps its own range.
     */
    companion object {
        // 每个lut滤镜各自的透明度区间
        private val intensityRanges: MutableMap<m, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<m, Pair<Float, Float>>())
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as v
        val (intensityMin, intensityMax) = intensityRanges[filter] ?: (0f to 1f)
        val intensityValue = interpolate(intensityMax, intensityMin, intensity)
        filter.setIntensity(intensityValue)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        val filter = v()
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
