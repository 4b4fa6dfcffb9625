/*
 * Opens a date picker for the pet's birthday when its view is clicked. It preselects the stored
 * yyyy-MM-dd value, or today's date when none is stored, and hands the chosen string to
 * ValueSetterLambda, which stores it in birthdayDate.
 */
package app.dorlevik.create

import android.view.View
import app.dialog.Picker
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BirthdayPickerClick(val activity: CatCreateActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val defaultValue = activity.birthdayDate.value
        val datePicker = Picker.DatePicker(activity)
        datePicker.setTitle("出生日期")
        // Today is the latest day the picker allows, so a birthday cannot lie in the future.
        val pickUpperLimit = Date()
        datePicker.setEnd(pickUpperLimit)
        val selectedDate = if (defaultValue.isNullOrEmpty()) dateFormat.format(Date()) else defaultValue
        datePicker.setSelectDate(selectedDate)
        datePicker.setOnDateSelected(ValueSetterLambda(this))
        datePicker.show()
    }
}
