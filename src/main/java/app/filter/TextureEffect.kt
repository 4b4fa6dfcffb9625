/*
 * Applies a texture image with a color burn mix filter. The image param names a bitmap loaded when
 * the filter is created, and intensity then sets the burn mix within the optional kept range.
 */
package app.filter

import android.content.Context
import app.filter.ColorBurnMixFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.json.JSONObject

class TextureEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath,
    jsonObject
) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        return ColorBurnMixFilter().apply {
            if (params != null) {
                // The image and the range are both taken only when params exist; without params
                // the filter gets no bitmap and uses the default range.
                val image = params.getString("image")

                val minIntensity = params.optDouble("intensity_min", 0.0).toFloat()
                val maxIntensity = params.optDouble("intensity_max", 1.0).toFloat()
                keepRanges(this, minIntensity to maxIntensity)

                val bm = loadBitmap(image)
                bitmap = bm
            }
        }
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        val f = filter as ColorBurnMixFilter
        // Intensity 0.3 against the default 0 to 1 range gives a mix of 0.3.
        val (minIntensity, maxIntensity) = rangeOf(filter, 0F to 1F)
        val i = interpolate(maxIntensity, minIntensity, intensity)
        f.setMix(i)
    }

}
