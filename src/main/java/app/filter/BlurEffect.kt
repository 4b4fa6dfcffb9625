package app.filter

import android.content.Context
import app.image.optimise.GaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import org.json.JSONObject

class BlurEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<m>(context, parentFilePath, jsonObject) {
    /**
     * These are shared by all instances, and each createFilter with params overwrites them.
     */
    companion object {
        var minBlurRadius = 0F
        var maxBlurRadius = 30F
    }

    override fun createFilter(params: JSONObject?): m {
        if (params != null) {
            // Both keys are required once params exist, and getDouble throws if either is missing.
            minBlurRadius = params.getDouble("blurRadiusInPixels_min").toFloat()
            maxBlurRadius = params.getDouble("blurRadiusInPixels_max").toFloat()
        }
        return GaussianBlurFilter()
    }

    override fun applyFilter(filter: m, intensity: Float) {
        val f = filter as GaussianBlurFilter
        // For example, bounds 0..30 at intensity 0.5 give a radius of 15.
        f.blurRadius = interpolate(maxBlurRadius, minBlurRadius, intensity)
        f.applyBlurToFilters()
    }
}
