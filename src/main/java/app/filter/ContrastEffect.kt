package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter as f
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

class ContrastEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<m>(context, parentFilePath, jsonObject) {
    /**
     * Bounds of each created filter, keyed by the filter, so every instance keeps the bounds from
     * its own params. A filter created without params uses 0..4.
     */
    companion object {
        private val contrastRanges: MutableMap<m, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<m, Pair<Float, Float>>())
    }

    override fun createFilter(params: JSONObject?): m {
        val filter = f()
        if (params != null) {
            // Both keys are required and throw if missing. For example, 0..4 at intensity 0.25
            // gives 1.
            val minContrast = params.getDouble("contrast_min").toFloat()
            val maxContrast = params.getDouble("contrast_max").toFloat()
            contrastRanges[filter] = minContrast to maxContrast
        }
        return filter
    }

    override fun applyFilter(filter: m, intensity: Float) {
        val f = filter as f
        val (minContrast, maxContrast) = contrastRanges[filter] ?: (0F to 4.0F)
        f.setContrast(interpolate(maxContrast, minContrast, intensity))
    }
}
