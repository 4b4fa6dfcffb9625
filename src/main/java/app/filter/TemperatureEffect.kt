/*
 * Maps intensity onto a white balance temperature. createFilter keeps the configured
 * temperature_min and temperature_max, and applyFilter interpolates between them.
 */
package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter
import org.json.JSONObject

class TemperatureEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<GPUImageFilter>(context, parentFilePath,
    jsonObject
) {

    override fun createFilter(params: JSONObject?): GPUImageFilter {
        val filter = GPUImageWhiteBalanceFilter()
        if (params != null) {
            val minTemperature = params.getDouble("temperature_min").toFloat()
            val maxTemperature = params.getDouble("temperature_max").toFloat()
            keepRanges(filter, minTemperature to maxTemperature)
        }
        return filter
    }

    override fun applyFilter(filter: GPUImageFilter, intensity: Float) {
        // With no kept range both bounds are 5000, so every intensity gives 5000, while a range of
        // 4000 to 6000 gives 5000 at intensity 0.5.
        val (minTemperature, maxTemperature) = rangeOf(filter, 5000F to 5000F)
        // This is the same linear formula as interpolate, written as min plus span times
        // intensity.
        val temperature = minTemperature.plus((maxTemperature - minTemperature).times(intensity))
        (filter as GPUImageWhiteBalanceFilter).setTemperature(temperature)
    }

}
