/*
 * Reacts to a change of the selected adjustment option. A null option hides the seek bar and fires
 * onHide. Otherwise it logs the option and reports an edit_click analytics event keyed by the
 * option title. It then passes the option's title, filter and stored value to onApply, and shows
 * the seek bar set up for that filter's range.
 */
package retouch.adjust.option

import android.view.View
import app.init.ViewIds
import app.log.Logger
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter as d0_2
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter as l0
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView.Option
import com.netease.meowcam.widget.FilterAdjustBar
import com.umeng.analytics.MobclickAgent

internal class OptionSelectHandler(
    private val adjustView: RetouchAdjustView
) : (@ParameterName(name = "option") Option?) -> kotlin.Unit {
    override fun invoke(option: Option?) {
        if (option == null) {
            adjustView.findViewById<FilterAdjustBar>(ViewIds.seekBar).visibility = View.GONE
            adjustView.onHide?.invoke()
        } else {
            Logger.logInfo("[bug] on select option:$option")
            val params = hashMapOf<String, Any>("item" to option.title)
            val context = adjustView.context
            Logger.logInfo("[report event] eventId edit_click params $params")
            MobclickAgent.onEventObject(context, "edit_click", params)
            adjustView.onApply?.invoke(option.title, option.filter, option.value)
            adjustView.findViewById<FilterAdjustBar>(ViewIds.seekBar).apply {
                visibility = View.VISIBLE
                // These filters run from 0 to 100, the others are centred on zero
                if (option.filter is d0_2 || option.filter is l0) {
                    // Sharpen and vignette filters pass 0 as the first setProgress argument, and
                    // every other filter passes 1. The value is the option's saved adjustment, for
                    // example 0 after a reset.
                    setProgress(0, option.value)
                    setRange(0, 100)
                } else {
                    setProgress(1, option.value)
                    setRange(-50, 50)
                }
            }
        }
    }
}
