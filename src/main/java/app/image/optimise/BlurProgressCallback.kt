/*
 * Seek-bar progress handler that stores the float value as the view's pivot and shows the int
 * value in the progress label, kept centred over the bar's distance.
 */
package app.image.optimise

import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.blur.RetouchBlurView
import com.netease.meowcam.widget.FilterAdjustBar

/**
 * 模糊强度进度条变化
 * @property view RetouchBlurView
 */
class BlurProgressCallback(val view: RetouchBlurView) : Function2<Float, Int, Unit> {

    /**
     * translationX is distance minus half the label width, so a 40-pixel label at distance 200 is
     * placed at 180.
     */
    override fun invoke(p1: Float, p2: Int) {
        view.pivot = p1
        (view.findCachedViewById(ViewIds.progressValue) as TextView).text = p2.toString()
        (view.findCachedViewById(ViewIds.progressValue) as TextView).translationX =
            (view.findCachedViewById(ViewIds.blurSeekBar) as FilterAdjustBar).distance - (view.findCachedViewById(ViewIds.progressValue) as TextView).width / 2.0f
    }
}
