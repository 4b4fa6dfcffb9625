/*
 * Base picker callback with empty hooks for row change, confirmed selection (one index per column)
 * and cancel. Subclasses override only what they need.
 */
package app.dialog

open class PickerCallback {
    open fun onRowChanged(column: Int, row: Int, adapter: WheelPickerDialog.PickerData) {
    }

    open fun onSelected(select: List<Int>, adapter: WheelPickerDialog.PickerData) {
    }

    open fun onCancel(adapter: WheelPickerDialog.PickerData) {
    }
}
