/*
 * Follows seek bar movement. It stores the progress on the adjust view, forwards progress and
 * value to onProgressChanged, and shows the value in a label that tracks the bar.
 */
package retouch.adjust.option

import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView
import com.netease.meowcam.widget.FilterAdjustBar

class ProgressChangeHandler(
    private val adjustView: RetouchAdjustView
) : (@ParameterName(name = "progress") Float, @ParameterName(name = "value") Int) -> Unit {
    override fun invoke(progress: Float, value: Int) {
        adjustView.apply {
            this.progress = progress
            onProgressChanged?.invoke(progress, value)
            findViewById<TextView>(ViewIds.progressValue).text = value.toString()
            // Centres the label on the bar's distance: with a distance of 120 and a label 40 px
            // wide, translationX is 120 - 20 = 100.
            findViewById<TextView>(ViewIds.progressValue).translationX =
                findViewById<FilterAdjustBar>(ViewIds.seekBar).distance.toFloat() -
                        findViewById<TextView>(ViewIds.progressValue).width / 2f
        }
    }
}
