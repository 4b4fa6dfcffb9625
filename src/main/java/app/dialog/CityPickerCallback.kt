package app.dialog

internal class CityPickerCallback(
    private val cityData: AddressPicker,
    private val rangeCity: ArrayList<Any>
) : PickerCallback() {

    override fun onRowChanged(column: Int, row: Int, adapter: PickerData) {
        // rangeCity needs one string list per column-0 row; column 1 is replaced and reset to row
        // 0.
        if (column == 0) {
            @Suppress("UNCHECKED_CAST")
            adapter.setColumnData(1, rangeCity[row] as List<String>)
            adapter.refreshWheels()
            adapter.setSelection(1, 0)
        }
    }

    override fun onSelected(select: List<Int>, adapter: PickerData) {
        // select must hold at least two indices.
        cityData.onAddressSelected?.invoke(adapter.getItem(0, select[0]), adapter.getItem(1, select[1]))
    }
}
