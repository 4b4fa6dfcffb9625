/*
 * Starts a 3-second timer with 10 ms ticks that hands the locally computed depth bitmap to
 * depthState.callback. The timer is stored in depthState.pendingRef before it starts.
 */
package app.ui.main

import android.graphics.Bitmap
import android.os.CountDownTimer
import com.umeng.analytics.MobclickAgent

internal fun runDepth(
    depthState: BlurModelCallback,
    bitmap: Bitmap
) {
    depthState.pendingRef.element = object : CountDownTimer(3000, 10) {

        override fun onTick(millisUntilFinished: Long) {
            // Delivers early only while flagRef is false. A non-null bitmapRef marks a result
            // already delivered, so later ticks do nothing.
            if (!depthState.flagRef.element && depthState.bitmapRef.element == null) {
                MobclickAgent.onEventObject(
                    depthState.host.context, "blur_model_use",
                    HashMap<String, Any>().apply {
                        put("model", "本地")
                    })
                depthState.bitmapRef.element = bitmap
                depthState.callback(bitmap)
            }
        }

        // Once the timer expires, the local bitmap is delivered if nothing has filled bitmapRef,
        // whatever flagRef says.
        override fun onFinish() {
            if (depthState.bitmapRef.element == null) {
                MobclickAgent.onEventObject(
                    depthState.host.context, "blur_model_use",
                    HashMap<String, Any>().apply {
                        put("model", "本地")
                    })
                // bitmapRef is set before the callback, so neither the ticks nor the finish can
                // deliver it a second time.
                depthState.bitmapRef.element = bitmap
                depthState.callback(bitmap)
            }
        }
    }
    (depthState.pendingRef.element as? CountDownTimer)?.start()
}
