/*
 * Handles the confirm tap on the blur panel: it logs and reports an analytics event, then either
 * applies a pending blur or exits blur and cancels. When a blur is pending and intensity is
 * nonzero, the activity shows processing. The blur is applied on the IO dispatcher after 2
 * seconds. Its completion returns to the main thread to clear the pending flag, report the result,
 * and end processing.
 */
package app.image.optimise

import app.log.logInfo
import android.view.View
import app.base.BaseActivity
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.openBlur
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlurConfirmClickListener(
    private val view: RetouchBlurView,
    private val activity: BaseActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        // 上报确认事件
        val context = view.context
        val params = mapOf("confirm" to "虚化")
        logInfo("[report event] eventId PS_confirm params $params")
        MobclickAgent.onEventObject(context, "PS_confirm", params)
        view.gpuImageView?.openBlur = true
        if (view.hasPendingBlur && view.intensity != 0f) {
            (activity as PhotoRetouchingActivity).setProcessing(true)
            activity.scope.launch {
                withContext(Dispatchers.IO) {
                    delay(2000)
                    view.gpuImageView?.applyBlur {
                        activity.scope.launch {
                            withContext(Dispatchers.Main) {
                                view.hasPendingBlur = false
                                // Here it is applyBlur's result, not the View; intensity 0.357
                                // gives 35, since toInt truncates.
                                view.onBlurApplied?.invoke(it, (view.intensity * 100).toInt())
                                (activity as PhotoRetouchingActivity).setProcessing(false)
                            }
                        }
                    }
                }
            }
        } else {
            view.gpuImageView?.exitBlur()
            view.onCancel?.invoke()
        }
    }
}
