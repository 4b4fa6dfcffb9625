/*
 * Darkens the picture edges with a vignette whose start moves with intensity. Params are ignored,
 * and every filter starts centred and black, with start 0.3 and end 1.0.
 */
package app.filter

import android.content.Context
import android.graphics.PointF
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import org.json.JSONObject

class VignetteEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath,
    jsonObject
) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        return GPUImageVignetteFilter(
            PointF(.5F, .5F),
            floatArrayOf(0F, 0F, 0F),
            .3F,
            1.0F
        )
    }

    /**
     * Intensity 0 gives start 0.7. Any other intensity gives 0.6 minus 0.3 times intensity, so 1
     * gives 0.3 and 0.5 gives 0.45.
     */
    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        (filter as GPUImageVignetteFilter).setVignetteStart(if (intensity == 0F) .7F else intensity.times(-.3F).plus(.6F))
    }

}
