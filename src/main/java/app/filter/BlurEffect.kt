/*
 * Builds a Gaussian blur filter whose radius follows an intensity value. createFilter reads an
 * optional pixel radius range from the params and keeps it for that filter instance, and
 * applyFilter maps intensity into that range before pushing the radius to the blur passes.
 */
package app.filter

import android.content.Context
import app.image.optimise.GaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

class BlurEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath, jsonObject) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        val filter = GaussianBlurFilter()
        if (params != null) {
            val minBlurRadius = params.getDouble("blurRadiusInPixels_min").toFloat()
            val maxBlurRadius = params.getDouble("blurRadiusInPixels_max").toFloat()
            keepRanges(filter, minBlurRadius to maxBlurRadius)
        }
        return filter
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        val f = filter as GaussianBlurFilter
        // With no kept range the radius spans 0 to 30, so intensity 0.5 gives a radius of 15.
        val (minBlurRadius, maxBlurRadius) = rangeOf(filter, 0F to 30F)
        f.blurRadius = interpolate(maxBlurRadius, minBlurRadius, intensity)
        f.applyBlurToFilters()
    }
}
