package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter as b
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import org.json.JSONObject

class BrightnessEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<m>(context, parentFilePath, jsonObject) {
    /**
     * These are shared by all instances and are overwritten whenever params exist.
     */
    companion object {
        var minBrightness = -1.0F
        var maxBrightness = 1.0F
    }

    override fun createFilter(params: JSONObject?): m {
        if (params != null) {
            // Both keys are required and throw if missing. For example, -1..1 at intensity 0.5
            // gives 0.
            minBrightness = params.getDouble("brightness_min").toFloat()
            maxBrightness = params.getDouble("brightness_max").toFloat()
        }
        return b()
    }

    override fun applyFilter(filter: m, intensity: Float) {
        val f = filter as b
        f.setBrightness(interpolate(maxBrightness, minBrightness, intensity))
    }
}
