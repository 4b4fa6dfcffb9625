/*
 * Reacts to slider movement by showing the integer value in a label that follows the bar. It also
 * stores the float intensity on the view and pushes it to the GPU preview.
 */
package app.beauty.eye

import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.beauty.RetouchBeautyView
import com.netease.meowcam.widget.FilterAdjustBar
import kotlin.jvm.internal.Lambda

internal class BeautyIntensityHandler(private val view: RetouchBeautyView) : Lambda<Unit>(2),
    Function2<Float, Int, Unit> {
    override fun invoke(p1: Float, p2: Int) {
        view.findViewById<TextView>(ViewIds.progressValue).text = p2.toString()
        // Keeps the label centred on the bar's distance. For example, a distance of 300 and a
        // label width of 40 give a translationX of 280.
        view.findViewById<TextView>(ViewIds.progressValue).translationX =
            view.findViewById<FilterAdjustBar>(ViewIds.beautySeekBar)
                .distance - view.findViewById<TextView>(ViewIds.progressValue).width / 2.0f
        view.intensity = p1
        view.gpuImageView?.updateIntensity(p1, false)
    }
}
