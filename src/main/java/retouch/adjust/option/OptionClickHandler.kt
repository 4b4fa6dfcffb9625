/*
 * Handles a tap on an option row: it selects the row, reports the new selection through the
 * adapter's onOptionSelected callback and redraws the list. Tapping an already selected option
 * does nothing.
 */
package retouch.adjust.option

import android.view.View
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView.Option

internal class OptionClickHandler(
    private val option: Option,
    private val adapter: AdjustOptionAdapter,
    position: Int
) : (@ParameterName(name = "view") View) -> kotlin.Unit {
    override fun invoke(view: View) {
        if (!option.selected) {
            // Select only the options sharing the clicked option's title instance
            adapter.options.forEach {
                // option.selected turns true once the loop reaches the clicked option, so matching
                // entries after it stay unselected.
                it.selected = (it.title === option.title) && !option.selected
            }
            val selectedOption = adapter.options.find { it.selected }
            adapter.onOptionSelected(selectedOption)
            adapter.notifyDataSetChanged()
        }
    }
}
