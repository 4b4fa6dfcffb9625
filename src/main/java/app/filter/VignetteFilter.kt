package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import org.json.JSONObject

/**
 * @description
 * 晕影效果（调晕影起点）
 */
class VignetteFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var vignetteStartMin = 0.75f
        private var vignetteStartMax = 0.3f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageVignetteFilter
        val value = interpolate(vignetteStartMax, vignetteStartMin, intensity)
        filter.setVignetteStart(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            vignetteStartMin = optDouble("vignetteStart_min", 0.75).toFloat()
            vignetteStartMax = optDouble("vignetteStart_max", 0.3).toFloat()
        }
        return GPUImageVignetteFilter()
    }
}
