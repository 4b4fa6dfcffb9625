/*
 * Keeps the previous accelerometer reading in shared object state. The listener fires
 * shakeCallback when any axis differs from that reading by more than 2 (m/s²), then stores the new
 * reading.
 */
package app.log

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

object ShakeDetector {
    var shakeCallback: (() -> Unit)? = null
    var lastValues = FloatArray(3)
    val sensorListener = ShakeListener()

    class ShakeListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]

                // All three stored values being zero means no reading has been kept yet, so the
                // first event only sets the baseline.
                if (lastValues[0] == 0f && lastValues[1] == 0f && lastValues[2] == 0f) {
                    lastValues[0] = x
                    lastValues[1] = y
                    lastValues[2] = z
                    return
                }

                val threshold = 2f
                // For example, a change from (0.1, 9.8, 0.2) to (0.1, 12.1, 0.2) moves y by 2.3,
                // which is over 2 and fires the callback.
                if (Math.abs(x - lastValues[0]) > threshold ||
                    Math.abs(y - lastValues[1]) > threshold ||
                    Math.abs(z - lastValues[2]) > threshold
                ) {
                    shakeCallback?.invoke()
                }

                // The reading is stored after every event, so each comparison is with the event
                // just before it, and a slow tilt never crosses the threshold.
                lastValues[0] = x
                lastValues[1] = y
                lastValues[2] = z
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // ignore
        }
    }
}
