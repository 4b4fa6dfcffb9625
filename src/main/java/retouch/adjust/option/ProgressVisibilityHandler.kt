/*
 * Shows or hides the progress value label. Hiding also writes the adjust view's current progress
 * into the selected option's value, which OptionSelectHandler passes back to onApply and the seek
 * bar when that option is chosen again.
 */
package retouch.adjust.option

import android.view.View
import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView

internal class ProgressVisibilityHandler(
    private val adjustView: RetouchAdjustView
) : (@ParameterName(name = "visible") Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        adjustView.findViewById<TextView>(ViewIds.progressValue).visibility =
            if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            // Store the current progress on the selected option once the label hides
            adjustView.adjustAdapter.apply {
                val progress = adjustView.progress
                val selectedOption = options.find { it.selected }
                // With no option selected nothing is stored, but the list is still redrawn.
                selectedOption?.let { it.value = progress }
                notifyDataSetChanged()
            }
        }
    }
}
