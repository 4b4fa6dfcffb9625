/*
 * Links a two-column picker. Choosing a row in column 0 replaces column 1 with rangeCity at that
 * row, redraws the wheels and resets column 1 to its first row. On confirmation, the two selected
 * item strings go to cityData.onAddressSelected.
 */
package app.dialog

internal class CityPickerCallback(
    private val cityData: Picker.AddressPicker,
    private val rangeCity: List<List<String>>
) : PickerCallback() {

    override fun onRowChanged(column: Int, row: Int, adapter: WheelPickerDialog.PickerData) {
        if (column == 0) {
            // rangeCity needs one entry for each row of column 0, since the row index is used
            // directly.
            adapter.setColumnData(1, rangeCity[row])
            adapter.refreshWheels()
            adapter.setSelection(1, 0)
        }
    }

    override fun onSelected(select: List<Int>, adapter: WheelPickerDialog.PickerData) {
        cityData.onAddressSelected?.invoke(adapter.getItem(0, select[0]), adapter.getItem(1, select[1]))
    }
}
