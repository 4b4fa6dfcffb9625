/*
 * Takes a bitmap made on the device and either hands it to runDepth in the view model's scope or
 * delivers it straight to callback. bitmapRef guards the direct path: the first delivery stores
 * the bitmap, reports the analytics event, logs the time since startTime and invokes callback, and
 * later calls skip that path.
 */
package app.ui.main

import android.graphics.Bitmap
import app.text.AppHelper
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class BlurModelCallback(
    val host: AiViewModel,
    private val startTime: Long,
    val flagRef: Ref.BooleanRef,
    val pendingRef: Ref.ObjectRef<Any?>,
    val bitmapRef: Ref.ObjectRef<Bitmap?>,
    val callback: (Bitmap) -> Unit
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        val elapsed = System.currentTimeMillis() - startTime
        // Within 7000 ms of startTime and while flagRef is true, the bitmap goes to runDepth
        // instead. For example, an elapsed time of 7001 ms falls through to the direct path even
        // when the flag is set.
        if (elapsed <= 7000L && flagRef.element == true) {
            host.scope.launch {
                runDepth(this@BlurModelCallback, bitmap)
            }
        } else if (bitmapRef.element == null) {
            val context = host.context
            val map = HashMap<String, Any>()
            map["model"] = "本地"
            AppHelper.logConcatWithHashMap("[report event] eventId ", "blur_model_use", " params ", map)
            MobclickAgent.onEventObject(context, "blur_model_use", map)
            // The bitmap is stored before callback runs, so any later call with bitmapRef already
            // set does nothing on this path.
            bitmapRef.element = bitmap
            var sb = StringBuilder("ai-depth used local cost ")
            val currentTime = System.currentTimeMillis()
            AppHelper.logLongDiff(currentTime, startTime, sb, " ms")
            val cb = callback
            cb.invoke(bitmap)
        }
    }
}
