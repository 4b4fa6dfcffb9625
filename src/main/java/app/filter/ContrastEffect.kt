package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter as f
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import org.json.JSONObject

class ContrastEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<m>(context, parentFilePath, jsonObject) {
    /**
     * These are shared by all instances and are overwritten whenever params exist.
     */
    companion object {
        var minContrast = 0F
        var maxContrast = 4.0F
    }

    override fun createFilter(params: JSONObject?): m {
        if (params != null) {
            // Both keys are required and throw if missing. For example, 0..4 at intensity 0.25
            // gives 1.
            minContrast = params.getDouble("contrast_min").toFloat()
            maxContrast = params.getDouble("contrast_max").toFloat()
        }
        return f()
    }

    override fun applyFilter(filter: m, intensity: Float) {
        val f = filter as f
        f.setContrast(interpolate(maxContrast, minContrast, intensity))
    }
}
