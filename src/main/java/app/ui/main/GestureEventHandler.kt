/*
 * Turns camera autofocus state events into gesture-layout updates for the main activity. Codes 1
 * to 6 each take their own branch, and any other code is ignored. On code 4 the focus success is
 * reported and a one-shot accelerometer shake watch is started through ShakeDetector's shared
 * listener, callback and lastValues. When that watch fires, it restarts the repeating preview and
 * then tears itself down.
 */
package app.ui.main

import app.anim.CameraController
import app.base.showToastDefault
import app.init.ViewIds
import app.log.Logger
import app.log.ShakeDetector
import app.log.getPreference
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.netease.meowcam.R
import com.netease.meowcam.ui.main.GestureLayout
import com.netease.meowcam.ui.main.MainActivity

class GestureEventHandler(private val host: MainActivity.CameraLoaderCallback) : CameraController.AfStateListener {
    /**
     * Read through the host on every access, so it always reflects the host's current activity.
     */
    private val activity: MainActivity
        get() = host.activity

    /**
     * Looked up by id on every access rather than cached.
     */
    private val gestureLayout: GestureLayout
        get() = activity.findViewById(ViewIds.gestureLayout)

    override fun onAfStateChanged(event: Int) {
        when (event) {
            1 -> gestureLayout.resetLayout(false)
            2 -> gestureLayout.hideFocusIndicator()
            3 -> {
                // The second argument is the negation of focus_capture_switch, so it is true when
                // the preference has never been set.
                gestureLayout.setFocusCapture(
                    true,
                    !getPreference(
                        activity,
                        "focus_capture_switch",
                        false
                    )
                )
            }

            4 -> {
                gestureLayout.hideFocusIndicator()
                MainActivity.onFocusSuccess(activity)
                Logger.logInfo("camera focus success")
                // 首先从系统获取传感器管理器对象，并将其转换为SensorManager类型
                val context = activity
                // If the sensor service is unavailable, no shake watch is set up at all.
                val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
                // 检查获取到的sensorManager对象是否为null，如果不是则执行代码体中的逻辑
                if (sensorManager != null) {
                    // 当摇动手机时开启自动对焦
                    ShakeDetector.shakeCallback = {
                        Logger.logInfo("phone move, enable auto focus")
                        activity.cameraController?.setRepeatingPreview()
                        // 注销加速度传感器的监听
                        // 获取系统传感器服务
                        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
                        if (sensorManager != null) {
                            // 解除加速度传感器监听
                            sensorManager.unregisterListener(ShakeDetector.sensorListener)
                            // 设置手机摇晃检测回调为null
                            ShakeDetector.shakeCallback = null
                        }
                    }
                    // 注册加速度传感器监听器
                    sensorManager.registerListener(
                        ShakeDetector.sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI
                    )
                    // 遍历并重置lastValues数组的所有值为0.0f
                    for (i in ShakeDetector.lastValues.indices) {
                        // Clearing the stored readings keeps values from an earlier watch from
                        // counting toward a new shake.
                        ShakeDetector.lastValues[i] = 0.0f
                    }
                }
            }
            5 -> {
                showToastDefault(activity, activity.getString(R.string.tap_focus_fail))
                // Re-enables the gesture layout after the failure toast, so the user can tap to
                // focus again.
                gestureLayout.isEnabled = true
                gestureLayout.dismissHint()
                Logger.logInfo("camera focus fail")
            }
            6 -> {
                gestureLayout.dismissHint()
            }
        }
    }
}
