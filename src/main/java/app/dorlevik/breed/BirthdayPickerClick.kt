/*
 * Opens a date picker for the cat's birthday, capped at today and preset to the stored birthday. A
 * chosen date is logged as an analytics event and sent through updatePet, whose result is watched
 * by ProfileUpdateObserver.
 */
package app.dorlevik.breed

import android.util.Log
import android.view.View
import app.dialog.Picker.DatePicker
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BirthdayPickerClick(val activity: CatProfileActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val datePicker = DatePicker(activity)
        datePicker.setTitle("出生日期")
        datePicker.setEnd(Date())
        // the birthday is kept in seconds
        val currentBday = CatProfileActivity.getViewModel(activity).petDetail.value?.data?.birthday ?: (Date().time / 1000)
        // When no detail is loaded yet, the fallback is the current time, so the picker opens on
        // today. Seconds are multiplied by 1000 because Date expects milliseconds.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
            Date(currentBday * 1000)
        )
        datePicker.setSelectDate(currentDate)
        datePicker.setOnDateSelected { date: String ->
            val trace = mapOf("info" to "生日")
            Log.d("report", "[report event] eventId miao_cat_info_update params $trace")
            MobclickAgent.onEventObject(activity, "miao_cat_info_update", trace)
            // The picked "yyyy-MM-dd" string parses to local midnight; for example "2020-01-01"
            // becomes that midnight's millis divided by 1000. If parsing throws, the current time
            // is sent instead.
            CatProfileActivity.getViewModel(activity).updatePet(
                birthday = try {
                    SimpleDateFormat("yyyy-MM-dd").parse(date)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Date()
                }!!.time / 1000
            ).observe(activity, ProfileUpdateObserver(this@BirthdayPickerClick))
        }
        datePicker.show()
    }
}
