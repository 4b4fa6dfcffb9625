package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

class ContrastEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {
    /**
     * Bounds of each created filter, keyed by the filter, so every instance keeps the bounds from
     * its own params. A filter created without params uses 0..4.
     */
    companion object {
        private val contrastRanges: MutableMap<GPUImageFilter, Pair<Float, Float>> =
            Collections.synchronizedMap(WeakHashMap<GPUImageFilter, Pair<Float, Float>>())
    }

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        val filter = GPUImageContrastFilter()
        if (params != null) {
            // Both keys are required and throw if missing. For example, 0..4 at intensity 0.25
            // gives 1.
            val minContrast = params.getDouble("contrast_min").toFloat()
            val maxContrast = params.getDouble("contrast_max").toFloat()
            contrastRanges[filter] = minContrast to maxContrast
        }
        return filter
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        val f = filter as GPUImageContrastFilter
        val (minContrast, maxContrast) = contrastRanges[filter] ?: (0F to 4.0F)
        f.setContrast(interpolate(maxContrast, minContrast, intensity))
    }
}
