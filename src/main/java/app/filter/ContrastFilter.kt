package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import org.json.JSONObject

/**
 * @description
 * 对比度效果
 */
class ContrastFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<m>(context, parentFilePath, jsonObject) {

    companion object {
        private var contrastMin = 0.5f
        private var contrastMax = 1.5f
    }

    override fun applyIntensity(filter: m, intensity: Float) {
        filter as GPUImageContrastFilter
        val value = interpolate(contrastMax, contrastMin, intensity)
        filter.setContrast(value)
    }

    override fun createFilter(jsonObject: JSONObject?): m {
        jsonObject?.apply {
            contrastMin = optDouble("contrast_min", 0.5).toFloat()
            contrastMax = optDouble("contrast_max", 1.5).toFloat()
        }
        return GPUImageContrastFilter()
    }
}
