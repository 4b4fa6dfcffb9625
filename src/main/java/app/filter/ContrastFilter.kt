package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * @description
 * 对比度效果
 */
class ContrastFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private val contrastRanges: MutableMap<m, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<m, Pair<Float, Float>>())
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageContrastFilter
        val (contrastMin, contrastMax) = contrastRanges[filter] ?: (0.5f to 1.5f)
        val value = interpolate(contrastMax, contrastMin, intensity)
        filter.setContrast(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        val filter = GPUImageContrastFilter()
        jsonObject?.apply {
            val contrastMin = optDouble("contrast_min", 0.5).toFloat()
            val contrastMax = optDouble("contrast_max", 1.5).toFloat()
            contrastRanges[filter] = contrastMin to contrastMax
        }
        return filter
    }
}
