/*
 * Passes the label and index of the selected row in the first column to callback.
 */
package app.dialog

/**
 * 返回的是选择的值和索引
 */
class SingleColumnListener(val callback: (value: String,row: Int) -> Unit) : PickerCallback() {
    override fun onSelected(select: List<Int>, adapter: WheelPickerDialog.PickerData) {
        callback(adapter.getItem(0, select[0]), select[0])
    }
}
