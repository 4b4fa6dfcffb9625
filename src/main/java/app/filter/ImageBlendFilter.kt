package app.filter

import android.content.Context
import app.filter.DifferenceMixFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

/**
 * @description
 * 混合贴图滤镜
 */
class ImageBlendFilter(context: Context, parentFilePath: String, jsonObject: JSONObject) :
    BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    /**
     * Shared by every instance of this class. Each createFilter call overwrites them and records
     * the parsed range for its own filter, so each instance keeps the range from its own config.
     */
    companion object {
        // 默认透明度区间
        private var intensityMin = 0f
        private var intensityMax = 1f
    }

    override fun applyIntensity(filter: GPUImageFilter, intensity: Float) {
        filter as DifferenceMixFilter
        val range = rangeOf(filter, intensityMin to intensityMax)
        val intensityValue = interpolate(range.second, range.first, intensity)
        filter.setMix(intensityValue)

    }

    override fun createFilter(jsonObject: JSONObject?): GPUImageFilter {
        val filter = DifferenceMixFilter()
        jsonObject?.apply {
            // getString throws JSONException when "image" is missing. The two range keys fall back
            // to 0 and 1.
            val imageName = getString("image")
            intensityMin = optDouble("intensity_min", 0.0).toFloat()
            intensityMax = optDouble("intensity_max", 1.0).toFloat()
            keepRanges(filter, intensityMin to intensityMax)
            val image = loadBitmap(imageName)
            filter.bitmap = image
        }
        return filter
    }
}
