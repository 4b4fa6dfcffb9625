/*
 * Drives a contrast filter from an intensity value, keeping an optional contrast range from params
 * at creation and interpolating into it whenever the intensity is applied.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

class ContrastEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        val filter = GPUImageContrastFilter()
        if (params != null) {
            val minContrast = params.getDouble("contrast_min").toFloat()
            val maxContrast = params.getDouble("contrast_max").toFloat()
            keepRanges(filter, minContrast to maxContrast)
        }
        return filter
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        val f = filter as GPUImageContrastFilter
        // The default range 0 to 4 turns intensity 0.25 into contrast 1.0, while a config range of
        // 0.8 to 1.2 gives 0.9 at the same intensity.
        val (minContrast, maxContrast) = rangeOf(filter, 0F to 4.0F)
        f.setContrast(interpolate(maxContrast, minContrast, intensity))
    }
}
