/*
 * Keeps the three date wheels of a DatePicker consistent as the user scrolls, then reports the
 * chosen date as text. A year change rebuilds the month and day columns, while a month change
 * rebuilds only the days. Both read the current selections back from the adapter before refreshing
 * the wheels.
 */
package app.dialog

import app.log.Logger
import java.util.Calendar

class DateColumnListener(val picker: Picker.DatePicker) : PickerCallback() {
    override fun onRowChanged(column: Int, row: Int, adapter: WheelPickerDialog.PickerData) {
        Logger.logInfo("[picker] onColumnChange() column $column row $row")
        var selectMonth: Int
        if (column == 0) {
            val year = picker.startCalendar.get(Calendar.YEAR) + row
            if (picker.days.isEmpty()) {
                for (i in 1..12) {
                    picker.days.add(i.toString())
                }
            }
            // Months are capped only in the end year. For example, an end of 2024-03-15 leaves
            // months 1 to 3, and the plus one is needed because Calendar.MONTH is zero-based.
            val maxMonth = if (year == picker.endCalendar.get(Calendar.YEAR)) {
                picker.endCalendar.get(Calendar.MONTH) + 1
            }else{
                12
            }
            adapter.setColumnData(1, ArrayList(picker.days.subList(0, maxMonth)))
            selectMonth = adapter.getSelection(1)
            val days = picker.getDays(year, selectMonth)
            adapter.setColumnData(2, days)
            adapter.refreshWheels()
        } else if (column == 1) {
            val selectYear = adapter.getSelection(0)
            val year = picker.startCalendar.get(Calendar.YEAR) + selectYear
            selectMonth = adapter.getSelection(1)
            val days = picker.getDays(year, selectMonth)
            adapter.setColumnData(2, days)
            adapter.refreshWheels()
        }
    }

    override fun onSelected(select: List<Int>, adapter: WheelPickerDialog.PickerData) {
        // Joins the item labels with hyphens, giving unpadded text such as 1991-5-20.
        picker.onDateSelected?.invoke("${
            adapter.getItem(0, select[0])
        }-${
            adapter.getItem(1, select[1])
        }-${
            adapter.getItem(2, select[2])
        }")
    }
}
