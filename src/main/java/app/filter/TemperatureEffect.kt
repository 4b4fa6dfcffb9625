package app.filter

import android.content.Context
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter as m0
import org.json.JSONObject

class TemperatureEffect(context: Context, parentFilePath: String, jsonObject: JSONObject) : BaseEffect<m>(context, parentFilePath,
    jsonObject
) {

    /**
     * Both bounds default to 5000, so intensity has no effect unless params set them.
     */
    companion object {
        var minTemperature = 5000F
        var maxTemperature = 5000F
    }

    override fun createFilter(params: JSONObject?): m {
        if (params != null) {
            // Both keys are required when params exist, and getDouble throws if either is missing.
            minTemperature = params.getDouble("temperature_min").toFloat()
            maxTemperature = params.getDouble("temperature_max").toFloat()
        }
        return m0()
    }

    override fun applyFilter(filter: m, intensity: Float) {
        // This matches interpolate, e.g. 4000..6000 at intensity 0.5 gives 5000.
        val temperature = minTemperature.plus((maxTemperature - minTemperature).times(intensity))
        (filter as m0).setTemperature(temperature)
    }

}
