package app.filter

import android.content.Context
import app.filter.ColorDodgeMixFilter as e
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import org.json.JSONObject

class ImageBlendEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<m>(context, parentFilePath, jsonObject) {

    /**
     * These bounds live in the companion, so every instance shares them and the most recently
     * created one sets them.
     */
    companion object {
        var minIntensity = 0F
        var maxIntensity = 1F
    }

    override fun createFilter(params: JSONObject?): m {
        return e().apply {
            if (params != null) {
                // "image" is required when params exist. Both bounds are optional and default to
                // 0..1.
                val image = params.getString("image")

                minIntensity = params.optDouble("intensity_min", 0.0).toFloat()
                maxIntensity = params.optDouble("intensity_max", 1.0).toFloat()

                val bm = loadBitmap(image)
                bitmap = bm
            }
        }
    }

    override fun applyFilter(filter: m, intensity: Float) {
        val f = filter as e
        // For example, bounds 0.5..1 at intensity 0.4 give 0.7.
        val i = interpolate(maxIntensity, minIntensity, intensity)
        f.setMix(i)
    }
}
