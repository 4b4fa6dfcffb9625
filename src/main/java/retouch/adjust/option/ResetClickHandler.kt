/*
 * Resets every adjustment. It reports a reset_click analytics event, deselects all options and
 * sets their values to 0. It then hides the seek bar and calls onApply with an empty title, a new
 * GPUImageFilter and a value of 0.
 */
package retouch.adjust.option

import android.view.View
import app.init.ViewIds
import app.log.Logger
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as m
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView
import com.netease.meowcam.widget.FilterAdjustBar
import com.umeng.analytics.MobclickAgent

class ResetClickHandler(
    private val adjustView: RetouchAdjustView
) : (@ParameterName(name = "it") View) -> Unit {
    override fun invoke(it: View) {
        val context = adjustView.context
        val params = hashMapOf<String, Any>("module" to "编辑")
        Logger.logInfo("[report event] eventId reset_click params $params")
        MobclickAgent.onEventObject(context, "reset_click", params)
        adjustView.adjustAdapter.apply {
            // Zeroing the values here means the next selected option hands 0 to onApply and the
            // seek bar.
            options.forEach {
                it.selected = false
                it.value = 0f
            }
            notifyDataSetChanged()
        }
        adjustView.findViewById<FilterAdjustBar>(ViewIds.seekBar).visibility = View.GONE
        // A plain GPUImageFilter with value 0 is passed in place of any option's filter.
        adjustView.onApply?.invoke("", m(), 0f)
    }
}
