/*
 * Receives the result of the API depth request, logs its timing and publishes the first usable
 * bitmap. The caller shares the running flag and the result slot through Ref objects. running is
 * cleared on every call, including null results, while analytics and the downstream callback fire
 * only while result is empty.
 */
package app.ui.main

import android.graphics.Bitmap
import app.log.Logger.logInfo
import app.text.AppHelper
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Ref

internal class DepthApiCostCallback(
    private val ownerViewModel: AiViewModel,
    private val startTime: Long,
    private val running: Ref.BooleanRef,
    private val result: Ref.ObjectRef<Bitmap?>,
    private val callback: (Bitmap) -> Unit
) : (Bitmap?) -> Unit
{
    override fun invoke(
        bitmap: Bitmap?,
    ) {
        AppHelper.logLongDiff(System.currentTimeMillis(), startTime, StringBuilder("ai-depth api cost "), " ms")
        running.element = false
        if (bitmap != null) {
            // A result already stored in this slot wins, so a later non-null bitmap is dropped
            // without reporting.
            if (result.element == null) {
                val context = ownerViewModel.context
                val params = HashMap<String, Any>()
                params["model"] = "API"
                logInfo("[report event] eventId blur_model_use params $params")
                MobclickAgent.onEventObject(context, "blur_model_use", params)
                result.element = bitmap
                AppHelper.logLongDiff(System.currentTimeMillis(), startTime, StringBuilder("ai-depth used api cost "), " ms")
                callback.invoke(bitmap)
            }
        }
    }
}
